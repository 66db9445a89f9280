/*
 * Shows one self-study report. start puts the homework id and student homework id into the intent.
 * loadDataAsync sends them, with the user token, through SelfStudyReportPresenter. showReport sets
 * the title, rebuilds the answer card with one SelfStudyReportAnswerItemView per card and hands
 * the knowledge-point mastery list to its adapter. Failures end in a toast.
 */
package com.iflytek.app_student.modules.study_situation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.study_situation.adapter.SelfStudyReportKnowledgeAdapter;
import com.iflytek.app_student.modules.study_situation.contract.SelfStudyReportView;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.app_student.modules.study_situation.presenter.SelfStudyReportPresenter;
import com.iflytek.app_student.modules.study_situation.view.SelfStudyReportAnswerItemView;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 * 自主学习报告：答题卡及各知识点掌握度的变化
 */
public class SelfStudyReportActivity extends BaseMvpActivity implements SelfStudyReportView {

    /**
     * Extra keys shared by start and loadDataAsync; both sides must use the same constants.
     */
    private static final String EXTRA_HW_ID = "hwId";
    private static final String EXTRA_STU_HW_ID = "stuHwId";

    private TextView titleView;
    private LinearLayout answerCardLayout;
    private SelfStudyReportKnowledgeAdapter knowledgeAdapter;

    public static void start(Context context, String hwId, String stuHwId) {
        Intent intent = new Intent(context, SelfStudyReportActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_self_study_report;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        titleView = $(AppResources.id.tv_title);
        answerCardLayout = $(AppResources.id.ll_answer_card);
        ListView knowledgeList = $(AppResources.id.lv_knowledge);
        knowledgeAdapter = new SelfStudyReportKnowledgeAdapter(this);
        knowledgeList.setAdapter(knowledgeAdapter);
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
        // Extras missing from the intent reach the request as null.
        new SelfStudyReportPresenter(this).loadReport(UserManager.INSTANCE.getToken(),
                getIntent().getStringExtra(EXTRA_HW_ID), getIntent().getStringExtra(EXTRA_STU_HW_ID));
    }

    @Override
    public void showReport(SelfStudyReportResponse response) {
        SelfStudyReportResponse.ResultBean result = response.getResult();
        // A reply without a result leaves the screen as it was.
        if (result == null) {
            return;
        }
        titleView.setText(result.getTitle());
        // Old card views are removed first, so a second reply replaces the card instead of
        // appending to it.
        answerCardLayout.removeAllViews();
        if (result.getNewAnswerCards() != null) {
            for (SelfStudyReportResponse.ResultBean.NewAnswerCardsBean card : result.getNewAnswerCards()) {
                // One row view per answer card, added in reply order.
                SelfStudyReportAnswerItemView item = new SelfStudyReportAnswerItemView(this);
                item.bindAnswer(card);
                answerCardLayout.addView(item);
            }
        }
        // The list is passed as received, possibly null.
        knowledgeAdapter.setKnowledgePoints(result.getAnchorPointMasteryDetail());
    }

    @Override
    public void showError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }
}
