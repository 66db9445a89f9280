/*
 * Lists question-type sections, where each row is a group of HwMainModel shown as a heading plus a
 * QuestionGridView of all the group's sub-questions. The heading comes from the first main
 * question's QuestionType, with its sort written as a Chinese numeral before the name. Every bind
 * makes getView create a fresh QuestionAdapter. The grid's cell clicks therefore reach the rest of
 * the app through that adapter's EventBus events, not through this class.
 */
package com.iflytek.app_student.tmp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeAdapter extends BaseAdapter {

    private Context                    context;
    private List<List<HwMainModel>> groups;
    /**
     * Overwritten on every getView, so it holds only the grid adapter of the most recently bound
     * row.
     */
    private QuestionAdapter            questionAdapter;

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public QuestionTypeAdapter(Context context, List<List<HwMainModel>> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    public List<HwMainModel> getGroup(int position){
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuestionTypeViewHolder holder = null;
        if (convertView == null) {
            holder = new QuestionTypeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_question_type_list_item, parent, false);
            holder.mTvQuestionType = (TextView) convertView.findViewById(R.id.tv_question_type);
            holder.mQgvAnswerCondition = (QuestionGridView) convertView.findViewById(R.id
                    .aqi_report_answer_condition);
            convertView.setTag(holder);
        }else {
            holder = (QuestionTypeViewHolder) convertView.getTag();
        }
        questionAdapter = new QuestionAdapter(context);
        // The new adapter starts with no items, so an empty group shows an empty grid.
        holder.mQgvAnswerCondition.setAdapter(questionAdapter);
        holder.mTvQuestionType.setText("");
        if(!CommonUtils.isEmpty(groups.get(position))) {
            // Only the first main question is consulted, so the whole group is labeled with that
            // one question type.
            HwMainModel.QuestionType questionType = groups.get(position).get(0).getQuestionType();
            if(questionType != null) {
                holder.mTvQuestionType.setText(StringUtils.num2Chinese(questionType.getSort()) + "、" + questionType.getName());
            }
            // Flattens the group by appending the sub-questions of each main question in order;
            // for example, main questions with 2 and 3 options give a grid of 5 cells.
            List<HwSubModel> items = new ArrayList<>();
            for(int i = 0; i < groups.get(position).size(); i++) {
                items.addAll(groups.get(position).get(i).getOptionList());
            }
            questionAdapter.setItems(items);
        }
        return convertView;
    }

    class QuestionTypeViewHolder {

        private TextView mTvQuestionType;

        private QuestionGridView mQgvAnswerCondition;


    }
}
