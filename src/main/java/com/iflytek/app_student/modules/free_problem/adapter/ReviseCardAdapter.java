/*
 * Shows a revision card as sections, one per group of ReviseCardModel items, each with a heading
 * for its question type and a grid of that group's questions. Each bind builds a fresh
 * ReviseGridAdapter for the section's grid and passes it the current OnReviseClickListener and a
 * flattened list of every model's questions. Because of this, setListener reaches only sections
 * bound after it is called.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.model.ReviseCardModel;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviseCardAdapter extends BaseAdapter {
    private Context context;
    private ReviseGridAdapter gridAdapter;
    /**
     * Each inner list is one section; its first model supplies the heading and all of its models
     * supply questions.
     */
    private List<List<ReviseCardModel>> groups;
    private OnReviseClickListener listener;

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public ReviseCardAdapter(Context context, List<List<ReviseCardModel>> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // A null group list shows no sections.
        return groups == null ? 0 : groups.size();
    }

    public List<ReviseCardModel> getGroup(int position) {
        return groups.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 vh = null;
        if (convertView == null) {
            vh = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(AppResources.layout.stu_question_type_list_item, parent, false);
            vh.mTvQuestionType = (TextView) convertView.findViewById(AppResources.id.tv_question_type);
            vh.mQgvReportAnswerCondition = (QuestionGridView) convertView.findViewById(AppResources.id.aqi_report_answer_condition);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder2) convertView.getTag();
        }
        // A new grid adapter per bind keeps a recycled row from showing another section's
        // questions; the gridAdapter field holds only the one made last.
        gridAdapter = new ReviseGridAdapter(context, listener);
        vh.mQgvReportAnswerCondition.setAdapter(gridAdapter);
        // An empty or null group skips the heading and leaves the new grid adapter without
        // questions.
        if (!CommonUtils.isEmpty(groups.get(position))) {
            // The heading joins StringUtils.num2Chinese of the first model's question type sort,
            // the separator 、 and that model's question type name.
            vh.mTvQuestionType.setText(StringUtils.num2Chinese(groups.get(position).get(0).getQuestionTypeSort()) + "、" + groups.get(position).get(0).getQuestionTypeName());
            List<ReviseCardModel.ReviseQuestionModel> questions = new ArrayList<>();
            // Questions are joined in group order. For example, with models holding 2 and 3
            // questions, the grid gets 5, with the first model's two first.
            for (int i = 0; i < groups.get(position).size(); i++) {
                questions.addAll(groups.get(position).get(i).getReviseQuestionModel());
            }
            gridAdapter.setQuestions(questions);
        }
        return convertView;
    }

    public OnReviseClickListener getListener() {
        return listener;
    }

    public void setListener(OnReviseClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder2 {
        private TextView mTvQuestionType;
        private QuestionGridView mQgvReportAnswerCondition;
    }

    public interface OnReviseClickListener {
        void onClick(int position);
    }
}
