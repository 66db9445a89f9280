/*
 * Shows one student's personalized homework report. start passes hwId and stuHwId as extras,
 * initData reads them back, and loadDataAsync hands them with the user's token to
 * PersonalizedWorkReportPresenter. A loaded report fills the title, the score, one
 * PersonalizedAnswerItem per answer card and the chapter adapter. A failed load only shows a
 * toast.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.adapter.PersonalizedChapterAdapter;
import com.iflytek.app_student.modules.homepage.iview.PersonalizedWorkReportView;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.app_student.modules.homepage.presenter.PersonalizedWorkReportPresenter;
import com.iflytek.app_student.modules.homepage.widget.PersonalizedAnswerItem;
import com.iflytek.app_student.modules.homepage.widget.PersonalizedChapterListView;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 * 个性化作业报告：得分、答题卡及各章节掌握度的变化
 */
public class PersonalizedWorkReportActivity extends BaseMvpActivity implements PersonalizedWorkReportView {

    /**
     * Keys shared by start and initData; renaming one without the other leaves hwId or stuHwId
     * null.
     */
    private static final String EXTRA_HW_ID = "hwId";
    private static final String EXTRA_STU_HW_ID = "stuHwId";

    private String hwId;
    private String stuHwId;
    private TextView titleView;
    private TextView scoreView;
    private LinearLayout answerCardLayout;
    private PersonalizedChapterAdapter chapterAdapter;

    public static void start(Context context, String hwId, String stuHwId) {
        Intent intent = new Intent(context, PersonalizedWorkReportActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_personalized_report;
    }

    @Override
    public void initData() {
        // An absent extra comes back null and is passed to the presenter unchanged.
        hwId = getIntent().getStringExtra(EXTRA_HW_ID);
        stuHwId = getIntent().getStringExtra(EXTRA_STU_HW_ID);
    }

    @Override
    public void initView() {
        titleView = $(AppResources.id.tv_title);
        scoreView = $(AppResources.id.tv_score);
        answerCardLayout = $(AppResources.id.ll_answer_card);
        PersonalizedChapterListView chapterList = $(AppResources.id.lv_chapter);
        chapterAdapter = new PersonalizedChapterAdapter(this);
        // The adapter is created once here and only gets new data through setChapters, so the list
        // keeps the same adapter across reloads.
        chapterList.setAdapter(chapterAdapter);
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadDataAsync() {
        new PersonalizedWorkReportPresenter(this).loadPersonalizedWorkReport(UserManager.INSTANCE.getToken(), hwId, stuHwId);
    }

    @Override
    public void onPersonalizedWorkReportLoaded(GetPersonalizedWorkReportResponse response) {
        GetPersonalizedWorkReportResponse.ResultBean result = response.getResult();
        // A response without a result leaves whatever was already on screen untouched.
        if (result == null) {
            return;
        }
        titleView.setText(result.getHwTitle());
        scoreView.setText(String.valueOf(result.getStuScore()));
        // Clearing first makes a second load replace the answer card rows instead of appending to
        // them; a null card list leaves the layout empty.
        answerCardLayout.removeAllViews();
        if (result.getNewAnswerCards() != null) {
            for (GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean card : result.getNewAnswerCards()) {
                PersonalizedAnswerItem item = new PersonalizedAnswerItem(this);
                item.bindAnswerCard(card);
                answerCardLayout.addView(item);
            }
        }
        // Called even when the card list was null, so the chapter list is refreshed separately
        // from the cards.
        chapterAdapter.setChapters(result.getChapterMastryDetail());
    }

    @Override
    public void onPersonalizedWorkReportFailed(ApiException e) {
        // Only a toast is shown; the screen keeps whatever it displayed before.
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }
}
