/*
 * Lists the questions that need revision and opens the matching revision screen for a tapped card.
 * start packs the homework ids, type and state code into the intent, and initData reads them.
 * initView attaches an empty grid adapter that initEvent then wires up. loadDataAsync creates a
 * ReviseAnswerCardPresenter with this activity as its view. The presenter answers through
 * showReviseAnswerCard, which fills the adapter and toggles the empty hint, or through showError.
 * A tap opens CustomCorrectActivity at the card's big-question index when hwType is 3, and the web
 * redo page otherwise.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import java.util.List;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.app_student.modules.free_problem.presenter.ReviseAnswerCardPresenter;
import com.iflytek.app_student.modules.free_problem.model.AnswerCardModel;
import com.iflytek.app_student.modules.free_problem.contract.ReviseAnswerCardView;
import com.iflytek.app_student.modules.free_problem.adapter.RevisingAnswerCardAdapter;
import com.iflytek.app_student.AppResources;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.fenbevel.lib_h5.H5RouterUrls;

/**
 * 订正答题卡：列出需订正的题，点击进入该题所在大题的订正
 */
public class RevisingAnswerCardActivity extends BaseMvpActivity implements ReviseAnswerCardView {

    private static final String EXTRA_HW_ID = "hwId";
    private static final String EXTRA_STU_HW_ID = "stuHwId";
    private static final String EXTRA_HW_TYPE = "hwType";
    private static final String EXTRA_HW_STATE_CODE = "hwStateCode";

    /**
     * Read once in initData and reused for loading, for native revision and for the web URL.
     */
    private String hwId;
    private String stuHwId;
    private int hwType;
    /**
     * Not used here, only passed on to CustomCorrectActivity.
     */
    private int hwStateCode;
    private RevisingAnswerCardAdapter adapter;
    private TextView emptyView;

    public static void start(Context context, String hwId, String stuHwId, int hwType, int hwStateCode) {
        Intent intent = new Intent(context, RevisingAnswerCardActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_HW_TYPE, hwType);
        intent.putExtra(EXTRA_HW_STATE_CODE, hwStateCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_revising_answer_card;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        hwId = intent.getStringExtra(EXTRA_HW_ID);
        stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        // A missing type becomes 0, which takes the web branch on tap.
        hwType = intent.getIntExtra(EXTRA_HW_TYPE, 0);
        hwStateCode = intent.getIntExtra(EXTRA_HW_STATE_CODE, 0);
    }

    @Override
    public void initView() {
        // Visible only when the loaded list is empty.
        emptyView = $(AppResources.id.tv_no_data_hint);
        QuestionGridView gridView = $(AppResources.id.gv_answer_card);
        adapter = new RevisingAnswerCardAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new RevisingAnswerCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AnswerCardModel card = adapter.getCard(position);
                // Type 3 is the only type routed to the native screen; any other type opens the
                // web page.
                if (hwType == 3) {
                    CustomCorrectActivity.start(RevisingAnswerCardActivity.this, hwId, stuHwId, card.getBigIndex(), hwStateCode);
                } else {
                    // The URL is the host prefix plus a fixed path. With hwId A and stuHwId B the
                    // part after the host reads
                    // /views/respondence/redo.html?homeWorkId=A&stuHwId=B.
                    StudentJSWebActivity.start(RevisingAnswerCardActivity.this, H5RouterUrls.STU_HOST
                            + "/views/respondence/redo.html?homeWorkId=" + hwId + "&stuHwId=" + stuHwId, hwType, 1);
                }
            }
        });
    }

    @Override
    protected void loadDataAsync() {
        // A new presenter is made on each load, with this activity as its view and the token from
        // UserManager.
        new ReviseAnswerCardPresenter(this).loadReviseAnswerCard(UserManager.INSTANCE.getToken(), hwId, stuHwId);
    }

    @Override
    public void showReviseAnswerCard(List<AnswerCardModel> answerCardModelList) {
        // Replaces the adapter's cards with the new list, so a later load does not append to an
        // earlier one.
        adapter.setCards(answerCardModelList);
        emptyView.setVisibility(CommonUtils.isEmpty(answerCardModelList) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(ApiException e) {
        // Only a toast is shown; the grid keeps whatever it showed before.
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }
}
