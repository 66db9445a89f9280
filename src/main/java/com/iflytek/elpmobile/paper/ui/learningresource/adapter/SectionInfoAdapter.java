/*
 * Lists the sections of a practice set through a BaseAdapter. Each row shows the section order and
 * question count, a status of either the correct ratio or 未完成, and a report text. getView reuses
 * convertView through a SectionViewHolder kept in the view tag, and it stores the current holder
 * in a field that bindSection then writes into. bindSection must therefore run right after getView
 * has set that field. Tapping a completed section records the view and opens
 * PracticeReportActivity with the exercise, section and recommended exercise given to the
 * constructor.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ExerciseDesc;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练套卷Adapter
 */
public class SectionInfoAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The constructor replaces this initializer with the caller's list, and getCount and
     * bindSection use that list without a null check.
     */
    List<ExerciseDesc.SectionInfos> sections = new ArrayList<ExerciseDesc.SectionInfos>();
    private ExerciseDesc exerciseDesc;
    private RecExerciseInfo recExerciseInfo;
    /**
     * Holds only the holder of the row currently being built, so it changes on every getView call
     * and belongs to no particular position.
     */
    private SectionViewHolder holder;

    public SectionInfoAdapter(Context context, List<ExerciseDesc.SectionInfos> sections, ExerciseDesc exerciseDesc, RecExerciseInfo recExerciseInfo) {
        this.context = context;
        this.sections = sections;
        this.exerciseDesc = exerciseDesc;
        this.recExerciseInfo = recExerciseInfo;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and looks up its views once, while a recycled row gets its
        // holder back from the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paper_practice_indroduce_item, null);

            holder = new SectionViewHolder();
            holder.numText = (TextView) convertView.findViewById(R.id.practice_num);
            holder.statusText = (TextView) convertView.findViewById(R.id.practice_status);
            holder.reportText = (TextView) convertView.findViewById(R.id.practice_report_text);
            holder.container = convertView.findViewById(R.id.container);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        }
        else {
            holder = (SectionViewHolder) convertView.getTag();
        }

        holder.position = position;
        bindSection(position);

        return convertView;
    }

    private void bindSection(int position) {
        ExerciseDesc.SectionInfos section = sections.get(position);
        StringBuilder strSection = new StringBuilder();
        // For example, order 2 with topicCount 10 gives "第2节(10题)".
        strSection.append("第").append(section.order).append("节").append("(").append(section.topicCount).append("题)");
        holder.numText.setText(strSection.toString());

        // A completed section shows its ratio with a percent sign, e.g. correctRatio 85 gives
        // "正确率85%"; any other section shows 未完成 in the second color.
        String status = section.completed ? ("正确率" + section.correctRatio + "%") : "未完成";
        holder.statusText.setText(status);
        holder.statusText.setTextColor(section.completed ? Color.parseColor("#57595B") : Color.parseColor("#C5C9CE"));

        // The report text reads 查看 only for completed sections, which matches onClick, since it
        // opens a report only for those.
        String report = section.completed ? "查看" : "未生成";
        holder.reportText.setText(report);
        holder.reportText.setTextColor(section.completed ? Color.parseColor("#05C1AE") : Color.parseColor("#C5C9CE"));

        // The section is tagged on the container at every bind, so the shared listener opens the
        // correct section after the view is recycled.
        holder.container.setOnClickListener(this);
        holder.container.setTag(section);

        // Only the last row hides its divider, and every other row sets it visible again because a
        // recycled view may have come from the last position. With 3 sections, only position 2
        // hides it.
        if(position == (sections.size() - 1)){
            holder.divider.setVisibility(View.GONE);
        }
        else{
            holder.divider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.container){
            ExerciseDesc.SectionInfos sectionInfo = (ExerciseDesc.SectionInfos)view.getTag();
            // Tapping an incomplete section does nothing.
            if (sectionInfo.completed){
                OperateRecord.recordPracticeReportView(exerciseDesc.exerciseId);
                PracticeReportActivity.launch(context, exerciseDesc, sectionInfo, recExerciseInfo);
            }
        }
    }

    class SectionViewHolder {
        public TextView numText;
        public TextView statusText;
        public TextView reportText;
        public View container;
        public View divider;
        public int position;
    }
}
