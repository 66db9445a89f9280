/*
 * Shows the correction history of one wrong question. RecordPresenter loads it in initView, and
 * showRecords draws the question's error causes as fixed chips styled as selected, then fills the
 * list with one item per record. A title-bar add button opens StuCorrectActivity for a new
 * correction and passes the loaded causes so they start preselected there. StuCorrectActivity
 * finishes this screen through ActivityManager after a successful submit.
 */
package com.iflytek.app_student.modules.wrong_book.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.wrong_book.adapter.CorrectRecordAdapter;
import com.iflytek.app_student.modules.wrong_book.view.RecordView;
import com.iflytek.app_student.modules.wrong_book.presenter.RecordPresenter;
import com.iflytek.app_student.modules.wrong_book.model.CorrectRecordItemModel;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.views.FlowLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StuCorrectListActivity extends BaseMvpActivity implements RecordView {


    private CorrectRecordAdapter recordAdapter;

    private IflytekTextView addButton;

    private FlowLayout errorCauseLayout;

    private RecordPresenter recordPresenter;

    /**
     * Causes from the loaded response; this stays null until showRecords runs, and the add button
     * acts only when it holds entries.
     */
    private List<CorrectRecordResponse.ResultBean.ErrorCauseListBean> errorCauseList;

    private String errorQuestionId;

    private static final String EXTRA_ERROR_QUESTION_ID = "errorQuestionId";

    public static void start(Context context, String errorQuestionId) {
        Intent starter = new Intent(context, StuCorrectListActivity.class);
        starter.putExtra(EXTRA_ERROR_QUESTION_ID, errorQuestionId);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_correct_list;
    }

    @Override
    public void initData() {
        errorQuestionId = getIntent().getStringExtra(EXTRA_ERROR_QUESTION_ID);
    }


    @Override
    public void initView() {
        ((TextView) $(AppResources.id.ib_itv_title)).setText("订正");
        LinearLayout buttonLayout = $(AppResources.id.ib_lly_right);
        // Inflated without a parent, then placed in the title bar's right-hand layout.
        addButton = (IflytekTextView) LayoutInflater.from(this).inflate(AppResources.layout.common_iflytekbar_button, null);
        addButton.setIconNormal(ContextCompat.getDrawable(this, AppResources.Drawable2.stu_ic_stu_add_correct));
        buttonLayout.addView(addButton);
        EasyRecyclerView correctRecyclerView = $(AppResources.id.ev_correct_list);

        errorCauseLayout = $(AppResources.id.fl_error_cause);
        correctRecyclerView.setLayoutManager(new LinearLayoutManager(StuCorrectListActivity.this, LinearLayoutManager.VERTICAL, false));
        correctRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every record gets the same bottom gap and no other offset.
                int px20 = getResources().getDimensionPixelSize(AppResources.Dimen.dimen_20);
                outRect.set(0, 0, 0, px20);
            }
        });
        recordAdapter = new CorrectRecordAdapter(StuCorrectListActivity.this);
        correctRecyclerView.setAdapter(recordAdapter);

        if (recordPresenter == null)
            recordPresenter = new RecordPresenter(this);
        recordPresenter.getCorrectRecords(errorQuestionId);

    }

    @Override
    public void initEvent() {
        //返回上一页
        $(AppResources.id.ib_itv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the response list to be an ArrayList at runtime, or it throws
                // ClassCastException.
                if (!CommonUtils.isEmpty(errorCauseList))
                    StuCorrectActivity.start(StuCorrectListActivity.this, errorQuestionId, (ArrayList<CorrectRecordResponse.ResultBean.ErrorCauseListBean>) errorCauseList);
            }
        });
    }

    @Override
    public void showRecords(CorrectRecordResponse recordsResponse) {
        CorrectRecordResponse.ResultBean resultBean = recordsResponse.getResult();
        if (resultBean == null) {
            ToastHelper.showCommonToast(this, "获取订正记录失败");
        } else {
            errorCauseList = resultBean.getErrorCauseList();
            if (!CommonUtils.isEmpty(errorCauseList)) {
                showErrorCauses(errorCauseList);
            }
            if (!CommonUtils.isEmpty(resultBean.getEqRevisedRecords())) {
                List<CorrectRecordItemModel> correctRecordItemModelList = new ArrayList<>();
                fillRecordItems(resultBean, correctRecordItemModelList);
                recordAdapter.addAll(correctRecordItemModelList);
                recordAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empty text becomes "" and create_time is copied unchanged, -1 included. img_content is
     * parsed as a JSON array of FileInfo; malformed JSON yields an empty list and a log entry, and
     * an empty img_content leaves the item's image list unset.
     */
    private void fillRecordItems(CorrectRecordResponse.ResultBean resultBean, List<CorrectRecordItemModel> correctRecordItemModelList) {
        for (int i = 0, len = resultBean.getEqRevisedRecords().size(); i < len; i++) {
            CorrectRecordItemModel itemModel = new CorrectRecordItemModel();
            CorrectRecordResponse.ResultBean.EqRevisedRecordsBean correctRecordsBean = resultBean.getEqRevisedRecords().get(i);
            if (!TextUtils.isEmpty(correctRecordsBean.getText_content()))
                itemModel.setContent(correctRecordsBean.getText_content());
            else
                itemModel.setContent("");
            if (correctRecordsBean.getCreate_time() != -1)
                itemModel.setDate(correctRecordsBean.getCreate_time());
            else
                itemModel.setDate(-1);
            if (!TextUtils.isEmpty(correctRecordsBean.getImg_content())) {
                List<FileInfo> imgContent;
                try {
                    imgContent = new Gson().fromJson(correctRecordsBean.getImg_content(), new TypeToken<List<FileInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    imgContent = new ArrayList<>();
                    MyLogUtil.e(e.getMessage());
                }
                itemModel.setImgcontent(imgContent);
            }
            correctRecordItemModelList.add(itemModel);
        }
    }

    /**
     * Every chip gets the selected style and no click listener, so these chips are display only;
     * unlike the edit screen, index 0 is not skipped.
     */
    private void showErrorCauses(List<CorrectRecordResponse.ResultBean.ErrorCauseListBean> errorCauseList) {
        errorCauseLayout.removeAllViewsInLayout();
        for (int i = 0; i < errorCauseList.size(); i++) {
            TextView mTvCause = (TextView) LayoutInflater.from(this).inflate(AppResources.layout.stu_error_cause_item_view, errorCauseLayout, false);
            mTvCause.setText(errorCauseList.get(i).getValue());
            mTvCause.setTextColor(Color.parseColor("#FFFFFFFF"));
            mTvCause.setBackground(ContextCompat.getDrawable(StuCorrectListActivity.this, AppResources.BackgroundResources.stu_error_cause_selected_bg));
            errorCauseLayout.addView(mTvCause);
        }
    }

    @Override
    public void showError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }
}
