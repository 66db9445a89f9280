/*
 * Backs a grid of question cells, each a ReportAnswerQuestionsItem showing one question model. A
 * tap on a cell is forwarded to the AnswerCardClickListener with that question's big sort, small
 * sort and question index. QuestionTypeAdapter creates one of these per row and fills it through
 * setQuestions.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.free_problem.listener.AnswerCardClickListener;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.modules.homepage.widget.ReportAnswerQuestionsItem;

import java.util.List;

public class QuestionGridAdapter extends BaseAdapter {
    private Context context;
    private List<AnswerTypeModel.QuestionModel> questions;
    private AnswerCardClickListener clickListener;

    public QuestionGridAdapter(Context context, AnswerCardClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    /**
     * Stores the list by reference and refreshes; null gives an empty grid.
     */
    public void setQuestions(List<AnswerTypeModel.QuestionModel> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public AnswerTypeModel.QuestionModel getItem(int position) {
        return questions.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only ReportAnswerQuestionsItem views are created here, so a recycled view can always be
        // cast to one.
        if (view == null) {
            view = new ReportAnswerQuestionsItem(context);
        }
        ReportAnswerQuestionsItem aqi = ((ReportAnswerQuestionsItem) view);
        // The question is handed to the view even when it is null; only a non-null question gets a
        // new click listener.
        aqi.setQuestion(questions.get(position));
        if (null != questions.get(position)) {
            final AnswerTypeModel.QuestionModel bean = questions.get(position);
            // The listener captures the question from this bind, so a reused cell reports the
            // question it now shows.
            aqi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.openQuestionReport(bean.getBigSort(),
                                bean.getSmallSort(),
                                bean.getQuestionIndex());
                    }
                }
            });
        }
        return view;
    }

}
