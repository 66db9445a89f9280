/*
 * Shows a student's report for one free-problem homework and lets the student open per-question
 * reports from it. The homework, student-homework and class ids come in through the launching
 * intent, and initView passes them to a FreeReportPresenter, which answers through onReportLoaded
 * or onReportError. onReportLoaded fills the score, time and corrector views and turns the topic
 * list into answerTypeGroups for the answer-card adapter. Both the look-report button and the
 * adapter's openQuestionReport callback serialize answerTypeGroups to JSON and hand it, together
 * with optionCount, to QuestionReportActivity.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.contract.FreeReportView;
import com.iflytek.app_student.modules.free_problem.listener.AnswerCardClickListener;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.free_problem.presenter.FreeReportPresenter;
import com.iflytek.app_student.modules.homepage.adapter.QuestionTypeAdapter;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FreeProblemReportActivity extends BaseMvpActivity implements FreeReportView, AnswerCardClickListener{
    /**
     * Extra keys written by start and read back by initData; the two must stay identical.
     */
    private static final String HW_ID_KEY = "hwId";
    private static final String STU_HW_ID_KEY = "stuHwId";
    private static final String CLASS_ID_KEY = "classId";
    private TextView titleView, useTimeView, averageScoreView, myScoreView, totalScoreView, maxScoreView, averageTimeView, correctNameView;
    private AnswerConditionListView answerConditionList;
    /**
     * One inner list per answer topic, holding one model when the topic has options and none when
     * it has not, so group i lines up with topic i.
     */
    private List<List<AnswerTypeModel>> answerTypeGroups = new ArrayList<>();
    /**
     * Stays null until a report with a result arrives, so the look-report button takes its
     * no-topics branch after an error.
     */
    private List<FreeReportResponse.ResultBean.AnswerTopicListBean> answerTopics;
    private String homeworkId, studentHomeworkId, classId;
    private QuestionTypeAdapter answerAdapter;
    private Button lookReportButton;
    private Gson gson;
    private LoadStateWidget loadStateWidget;
    private LinearLayout noShowLayout, noQuestionLayout, showDataLayout;
    /**
     * Keeps -1 unless the report carries a non-empty option list, and is forwarded as is to
     * QuestionReportActivity.
     */
    private int optionCount = -1;



    /**
     * Every argument goes into the intent as a string extra; nulls are passed along and come back
     * as null in initData.
     */
    public static void start(Context context, String homeworkId, String stuHwId, String classId) {
        Intent intent = new Intent(context, FreeProblemReportActivity.class);
        intent.putExtra(HW_ID_KEY, homeworkId);
        intent.putExtra(STU_HW_ID_KEY, stuHwId);
        intent.putExtra(CLASS_ID_KEY, classId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_synchro_free_report;
    }

    @Override
    public void initData() {
        // initView passes these ids to the presenter, so they have to be set before it runs; a
        // missing extra leaves its field null.
        Intent intent = getIntent();
        if (intent != null) {
            homeworkId = intent.getStringExtra(HW_ID_KEY);
            studentHomeworkId = intent.getStringExtra(STU_HW_ID_KEY);
            classId = intent.getStringExtra(CLASS_ID_KEY);
        }
    }

    @Override
    public void initView() {
        titleView = $(R.id.tv_title);
        useTimeView = $(R.id.tv_use_time);
        averageScoreView = $(R.id.tv_average_score);
        myScoreView = $(R.id.tv_my_score);
        //改变默认的字体
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedBold.woff.ttf");
        myScoreView.setTypeface(typeFace);
        totalScoreView = $(R.id.tv_total_score);
        maxScoreView= $(R.id.tv_max_score);
        averageTimeView = $(R.id.tv_average_time);
        correctNameView = $(R.id.tv_correct_name);
        answerConditionList = $(R.id.lv_answer_condition);
        lookReportButton = $(R.id.btn_look_report);
        // Hidden until the presenter answers; both onReportLoaded (with a result) and
        // onReportError make it visible.
        lookReportButton.setVisibility(View.GONE);
        noShowLayout = $(R.id.ll_no_show);
        noQuestionLayout = $(R.id.ll_no_question);
        showDataLayout = $(R.id.ll_show_data);
        loadStateWidget = $(R.id.lsw_loadState);
        // The widget wraps the data layout, so the data area stays behind the embedded loading
        // state until hideState is called.
        loadStateWidget.setContextView(showDataLayout);
        loadStateWidget.showEmbedLoading();
        gson = new Gson();
        // The request runs with the current user's token; its result comes back through
        // onReportLoaded or onReportError on this view.
        new FreeReportPresenter(this).loadFreeReport(UserManager.INSTANCE.getToken(),studentHomeworkId,homeworkId,classId);

    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lookReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With topics, the report opens at the first topic, whose sort serves as both the
                // start position and the question index; with none, an empty option list goes to
                // NoSetQuestionReportActivity.
                if(!CommonUtils.isEmpty(answerTopics)){
                    String answerTypeJson = gson.toJson(answerTypeGroups);
                    QuestionReportActivity.start(FreeProblemReportActivity.this, homeworkId, studentHomeworkId, answerTopics.get(0).getSort(), answerTypeJson,optionCount,answerTopics.get(0).getSort());
                }else{
                    ArrayList<FreeReportResponse.ResultBean.OptionRetListBean> optionRetList = new ArrayList<>();
                    NoSetQuestionReportActivity.start(FreeProblemReportActivity.this, homeworkId, studentHomeworkId, optionRetList);
                }
            }
        });


    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onReportLoaded(FreeReportResponse freeReportResponse) {
        // The loading state is cleared even when the result is null, which leaves the views
        // unfilled and the button hidden.
        loadStateWidget.hideState();
        if(freeReportResponse.getResult() != null){
            FreeReportResponse.ResultBean result = freeReportResponse.getResult();
            lookReportButton.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(result.getHwTitle())){
                titleView.setText(result.getHwTitle());
            }
            // -1 marks a missing value and is shown as "--"; the same rule holds for every score
            // and time below.
            if(result.getFullScore() != -1){
                BigDecimal b = BigDecimal.valueOf(result.getFullScore());
                // Rounds half-up to one decimal, so a fractional score such as 87.25 shows as 87.3
                // and a whole 90 shows as 90.0.
                float fullScore = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                totalScoreView.setText("我的得分 (总分" + String.valueOf(fullScore) + "):");
            }else{
                totalScoreView.setText("我的得分 (总分--)");
            }


            if(result.getStudentScore() != -1){
                BigDecimal b = BigDecimal.valueOf(result.getStudentScore());
                float studentScore = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                myScoreView.setText(String.valueOf(studentScore));
            }else{
                myScoreView.setText("--");
            }

            if(result.getAvgScore() != -1){
                BigDecimal b = BigDecimal.valueOf(result.getAvgScore());
                float avgScore = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                averageScoreView.setText("班级平均分 " + String.valueOf(avgScore));
            }else{
                averageScoreView.setText("班级平均分 --");
            }

            if(result.getMaxScore() != -1){
                BigDecimal b = BigDecimal.valueOf(result.getMaxScore());
                float maxScore = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                maxScoreView.setText("班级最高分 " + String.valueOf(maxScore));
            }else{
                maxScoreView.setText("班级最高分 --");
            }



            // Under 60 the value shows as seconds only, e.g. 45 gives 45''; otherwise minutes and
            // seconds, e.g. 125 gives 2'5'' with no zero padding.
            if(result.getCostTime() != -1){
                String costTime;
                if (result.getCostTime() < 60) {
                    costTime = String.valueOf(result.getCostTime()) + "''";
                } else {
                    costTime = String.valueOf(result.getCostTime() / 60) + "'" + (String.valueOf(result.getCostTime() % 60)) + "''";
                }
                useTimeView.setText(costTime + "/");
            }else{
                useTimeView.setText("--" + "/");
            }

            if(result.getAvgTime()!= -1){
                String avgTime;
                if (result.getAvgTime() < 60) {
                    avgTime = String.valueOf(result.getAvgTime()) + "''";
                } else {
                    avgTime = String.valueOf(result.getAvgTime() / 60) + "'" + (String.valueOf(result.getAvgTime() % 60)) + "''";
                }
                // Unlike the student's time above, the average gets no trailing slash.
                averageTimeView.setText(avgTime + "");
            }else{
                averageTimeView.setText("--");
            }

            // A corrector name means the work has been marked, so the name is shown in the
            // correcting colour; an empty name shows the not-corrected label in the other colour.
            if(!TextUtils.isEmpty(result.getCorrectUserName())){
                correctNameView.setText(result.getCorrectUserName());
                correctNameView.setTextColor(ContextCompat.getColor(this,R.color.stu_correcting));
            }else{
                correctNameView.setText("未批改");
                correctNameView.setTextColor(ContextCompat.getColor(this,R.color.stu_not_correcting));
            }
            answerTopics = result.getAnswerTopicList();
            // optionCount is only set here, from the size of the option list, and is not reset
            // when a later report has no options.
            if(!CommonUtils.isEmpty(result.getOptionRetList())){
                optionCount = result.getOptionRetList().size();
            }

            // The answer card is shown only when there are topics; otherwise the no-question
            // layout replaces it.
            if(!CommonUtils.isEmpty(answerTopics)){
                noShowLayout.setVisibility(View.VISIBLE);
                noQuestionLayout.setVisibility(View.GONE);
                answerConditionList.setVisibility(View.VISIBLE);
                // Each topic becomes one group, appended to answerTypeGroups, which is not cleared
                // before the loop.
                for (int i = 0; i < answerTopics.size(); i++) {
                    List<AnswerTypeModel> answerTypeModels = new ArrayList<>();
                    AnswerTypeModel model = new AnswerTypeModel();
                    // A fresh question type is built from the topic's title and sort, with an
                    // empty name when the title is empty.
                    FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean  questionType = new FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean();
                    if(!TextUtils.isEmpty(answerTopics.get(i).getSortTitle())){
                        questionType.setName(answerTopics.get(i).getSortTitle());
                    }else{
                        questionType.setName("");
                    }
                    // Both branches store the topic's sort, so -1 passes through unchanged.
                    if(answerTopics.get(i).getSort() != -1){
                        questionType.setSort(answerTopics.get(i).getSort());
                    }else{
                        questionType.setSort(-1);
                    }
                    model.setQuestionType(questionType);
                    List<FreeReportResponse.ResultBean.AnswerTopicListBean.OptionListBean> optionList = answerTopics.get(i).getOptionList();

                    // A topic without options still adds its empty inner list below, which keeps
                    // group indices equal to topic indices.
                    if (!CommonUtils.isEmpty(optionList)) {
                        List<AnswerTypeModel.QuestionModel> questionModels = new ArrayList<>();
                        for (int j = 0; j < optionList.size(); j++) {
                            AnswerTypeModel.QuestionModel questionModel = new AnswerTypeModel.QuestionModel();
                            // The option's sort fills big sort, small sort and the shown label
                            // alike, e.g. sort 3 gives 3, 3 and "3".
                            questionModel.setBigSort(optionList.get(j).getSort());
                            questionModel.setSmallSort(optionList.get(j).getSort());
                            questionModel.setShowSort(String.valueOf(optionList.get(j).getSort()));
                            questionModel.setCorrected(optionList.get(j).isIsCorrected());
                            questionModel.setStuScore(optionList.get(j).getStuScore());// 学生得分
                            questionModel.setScore(optionList.get(j).getScore());// 分值
                            questionModel.setResultType(optionList.get(j).getResultType());// 答题结果
                            questionModel.setCommentAudio(optionList.get(j).getCommentAudio());
                            questionModel.setAnswerFlag(optionList.get(j).getAnswerFlag());
                            // Every option keeps its topic's sort as question index, the value
                            // later passed on as questIndex.
                            questionModel.setQuestionIndex(questionType.getSort());
                            questionModels.add(questionModel);
                        }
                        model.setQuestionModel(questionModels);
                        answerTypeModels.add(model);
                    }
                    answerTypeGroups.add(answerTypeModels);
                }

                // The adapter gets this activity as its click listener, so taps on the card arrive
                // in openQuestionReport.
                if(!CommonUtils.isEmpty(answerTypeGroups)){
                    answerAdapter = new QuestionTypeAdapter(FreeProblemReportActivity.this, answerTypeGroups, FreeProblemReportActivity.this);
                    answerConditionList.setAdapter(answerAdapter);
                }
            }else{
                noShowLayout.setVisibility(View.GONE);
                noQuestionLayout.setVisibility(View.VISIBLE);
                answerConditionList.setVisibility(View.GONE);
            }



        }
    }

    @Override
    public void onReportError(ApiException e) {
        loadStateWidget.hideState();
        // The button is shown after an error too, so the student can still open a report; with
        // answerTopics null it opens the no-question report.
        lookReportButton.setVisibility(View.VISIBLE);
        ToastHelper.showToast(FreeProblemReportActivity.this,e.getDisplayMessage());
    }

    @Override
    public void openQuestionReport(int position, int showSort, int questIndex) {
        String mTotJson = gson.toJson(answerTypeGroups);
        QuestionReportActivity.start(this, homeworkId, studentHomeworkId, position, mTotJson,optionCount,questIndex);
    }
}
