/*
 * Shows an answer card rebuilt from a JSON list of answer-type groups passed in by start, and
 * opens a question report when a card item is tapped. start packs the homework ids and the JSON
 * into a bundle; initData reads them back and initView deserializes the JSON into the adapter. A
 * tap forwards the same JSON to QuestionReportActivity and closes this card.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.listener.AnswerCardClickListener;
import com.iflytek.app_student.modules.homepage.adapter.QuestionTypeAdapter;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FreeProblemReportCardActivity extends BaseMvpActivity implements AnswerCardClickListener {
    private QuestionTypeAdapter answerAdapter;
    private String homeworkId, studentHomeworkId, answerJson;

    public static void start(Context context, String homeworkId, String stuHwId, String mTotJson) {
        Intent intent = new Intent(context, FreeProblemReportCardActivity.class);
        Bundle bundle = new Bundle();
        // initData reads these keys back, including "mToJson", so they must match there.
        bundle.putString("hwId",homeworkId);
        bundle.putString("stuHwId",stuHwId);
        bundle.putString("mToJson",mTotJson);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_report_answer_card;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            homeworkId = intent.getExtras().getString("hwId");
            studentHomeworkId = intent.getExtras().getString("stuHwId");
            answerJson = intent.getExtras().getString("mToJson");

        }
    }

    @Override
    public void initView() {
        LinearLayout llmid = $(R.id.ll_mid);
        // The middle section of the shared card layout is hidden.
        llmid.setVisibility(View.GONE);
        Gson gson = new Gson();
        // A TypeToken keeps the nested generic type so Gson rebuilds List<List<AnswerTypeModel>>
        // rather than raw maps.
        Type listType = new TypeToken<List<List<AnswerTypeModel>>>() {
        }.getType();
        ArrayList<List<AnswerTypeModel>> answerList = gson.fromJson(answerJson, listType);
        AnswerConditionListView answerConditionListView = $(R.id.lv_answer_condition);
        answerAdapter = new QuestionTypeAdapter(this, answerList,this);
        answerConditionListView.setAdapter(answerAdapter);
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
    public void openQuestionReport(int bigSort, int smallSort, int questionIndex) {
        // No option count is available here, so -1 is sent; finish removes the card so back
        // returns past it.
        QuestionReportActivity.start(this, homeworkId, studentHomeworkId, bigSort, answerJson,-1,questionIndex);
        finish();
    }

}
