/*
 * Shows the answer card that StudentPresentationActivity saved in preferences, and reopens the web
 * report at a tapped question. launch() passes the two homework ids. initData() reads them and
 * parses the stored JSON back into the nested list, which initView() gives to QuestionTypeAdapter
 * with this activity as the click listener.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.listener.AnswerCardClickListener;
import com.iflytek.app_student.modules.homepage.adapter.QuestionTypeAdapter;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.List;

public class SyncReportCardActivity extends BaseMvpActivity implements AnswerCardClickListener {

    private ArrayList<List<AnswerTypeModel>> answerCards;

    private String homeworkId;
    private String stuHomeworkId;

    public static void launch(Context context, String homeworkId, String stuHomeworkId) {
        final Intent intent = new Intent(context, SyncReportCardActivity.class);
        intent.putExtra("EXTRA_HOMEWORK_ID", homeworkId);
        intent.putExtra("EXTRA_STU_HOMEWORK_ID", stuHomeworkId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_report_answer_card;
    }

    @Override
    public void initData() {
        // When either id is missing, the activity shows a toast and finishes. It still goes on to
        // parse the stored card.
        if (null == getIntent() || null == getIntent().getStringExtra("EXTRA_HOMEWORK_ID")
                || null == getIntent().getStringExtra("EXTRA_STU_HOMEWORK_ID")) {
            ToastHelper.showToast(this, "没有获取到数据哦~");
            finish();
        }else{
            homeworkId = getIntent().getStringExtra("EXTRA_HOMEWORK_ID");
            stuHomeworkId = getIntent().getStringExtra("EXTRA_STU_HOMEWORK_ID");
        }

        //获取保存的答题卡
        String answerCardJson = SharedPreferencesHelper.getString(SyncReportCardActivity.this,StudentPresentationActivity.ANSWER_CARD_KEY,"");
        Gson gson = new Gson();
        // The JSON shape matches StudentPresentationActivity.answerTypeLists: a list of
        // question-type groups, each a list of AnswerTypeModel.
        answerCards = gson.fromJson(answerCardJson, new TypeToken<List<List<AnswerTypeModel>>>(){}.getType());

    }

    @Override
    public void initView() {
        LinearLayout ll_mid = $(R.id.ll_mid);
        // The middle section of the shared layout is hidden, so only the answer card list is
        // shown.
        ll_mid.setVisibility(View.GONE);
        AnswerConditionListView answerConditionListView = $(R.id.lv_answer_condition);
        QuestionTypeAdapter questionTypeAdapter = new QuestionTypeAdapter(this, answerCards, this);
        answerConditionListView.setAdapter(questionTypeAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void openQuestionReport(int bigSort, int smallSort, int position) {
        ActivityManager.getActivityManager().finishSpecifiedActivity(StudentJSWebActivity.class);
        StudentJSWebActivity.start(this, H5RouterUrls.STU_HOST+"/views/respondence/view-report.html?homeWorkId=" + homeworkId + "&stuHwId="
                + stuHomeworkId+ "&hwType=" + "syncReport"+"&topicIndex="+(bigSort-1)+"&itemIndex="+(smallSort-1), 5, 1);
        this.finish();
    }

}
