/*
 * Shows one row per group of answer models: a heading built from the group's question type, above
 * a grid of every question in the group. Each bind creates a fresh QuestionGridAdapter that shares
 * the card click listener, flattens the group's question lists into it and installs it on the
 * row's grid. Taps on questions therefore travel from the grid cells straight to that listener.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.listener.AnswerCardClickListener;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds only the grid adapter made by the most recent getView call; each row's grid keeps its
     * own adapter.
     */
    private QuestionGridAdapter gridAdapter;
    private List<List<AnswerTypeModel>> groups;
    private AnswerCardClickListener clickListener;

    public QuestionTypeAdapter(Context context, List<List<AnswerTypeModel>> groups, AnswerCardClickListener listener) {
        this.context = context;
        // Stored by reference; the adapter never refreshes itself, so callers that change the
        // groups must call notifyDataSetChanged.
        this.groups = groups;
        this.clickListener = listener;
    }


    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public List<AnswerTypeModel> getItem(int position) {
        return groups.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        QuestionTypeHolder holder;
        // Views are looked up once per inflated row and recovered through the view tag on reuse.
        if (view == null) {
            holder = new QuestionTypeHolder();
            view = LayoutInflater.from(context).inflate(R.layout.stu_question_type_list_item, parent, false);
            holder.mTvQuestionType = view.findViewById(R.id.tv_question_type);
            holder.mQgvReportAnswerCondition = view.findViewById(R.id.aqi_report_answer_condition);
            view.setTag(holder);
        } else {
            holder = (QuestionTypeHolder) view.getTag();
        }
        // A new grid adapter on every bind means a recycled row never shows the previous group's
        // questions, even when the new group is empty.
        gridAdapter = new QuestionGridAdapter(context, clickListener);
        holder.mQgvReportAnswerCondition.setAdapter(gridAdapter);
        List<AnswerTypeModel> answerTypeList = groups.get(position);
        if (!CommonUtils.isEmpty(answerTypeList)) {
            // The heading uses only the first model's question type: its sort goes through
            // num2Chinese and is joined to the name; a null type leaves the heading text
            // unchanged.
            FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionTypeBean = answerTypeList.get(0).getQuestionType();
            if (questionTypeBean != null) {
                holder.mTvQuestionType.setText(StringUtils.num2Chinese(questionTypeBean.getSort()) + "、" + questionTypeBean.getName());
            }
            // Flattens every model's question list in order and skips empty ones. Example: models
            // holding 3 and 2 questions give a grid of 5 cells.
            List<AnswerTypeModel.QuestionModel> questionModelList = new ArrayList<>();
            for (int j = 0; j < answerTypeList.size(); j++) {
                if (!CommonUtils.isEmpty(answerTypeList.get(j).getQuestionModel()))
                    questionModelList.addAll(answerTypeList.get(j).getQuestionModel());
            }
            gridAdapter.setQuestions(questionModelList);
        }
        return view;
    }

    class QuestionTypeHolder {
        private TextView mTvQuestionType;
        private QuestionGridView mQgvReportAnswerCondition;

    }
}
