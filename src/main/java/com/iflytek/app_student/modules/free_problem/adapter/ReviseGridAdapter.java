/*
 * Fills a grid with the question numbers of one question type on the correction answer card. A tap
 * reports that question's list position through the listener type declared by ReviseCardAdapter.
 * The question list is replaced as a whole by setQuestions, which also refreshes the grid, and the
 * grid stays empty until it is first called.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import java.util.List;
import com.iflytek.app_student.modules.free_problem.model.ReviseCardModel;
import com.iflytek.app_student.AppResources;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 订正答题卡中一种题型的题号格子，点击进入该题订正
 */
public class ReviseGridAdapter extends BaseAdapter {

    private final Context context;
    private final ReviseCardAdapter.OnReviseClickListener listener;
    /**
     * Null until setQuestions runs; getCount treats null as zero cells, so the grid asks for no
     * views before then.
     */
    private List<ReviseCardModel.ReviseQuestionModel> questions;

    public ReviseGridAdapter(Context context, ReviseCardAdapter.OnReviseClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setQuestions(List<ReviseCardModel.ReviseQuestionModel> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused when the grid offers one; only a missing cell is inflated.
            convertView = LayoutInflater.from(context).inflate(AppResources.layout.stu_item_answer_card, parent, false);
        }
        final ReviseCardModel.ReviseQuestionModel question = questions.get(position);
        TextView textView = convertView.findViewById(AppResources.id.tv_text);
        textView.setText(String.valueOf(question.sort));
        // A new click listener is set on every bind, so a recycled cell reports the question it
        // now shows, not the one it showed before.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports question.position, not the grid index: if a type's questions sit at
                    // positions 5, 7 and 9, tapping the third cell reports 9, while the cell's
                    // text shows its sort.
                    listener.onClick(question.position);
                }
            }
        });
        return convertView;
    }
}
