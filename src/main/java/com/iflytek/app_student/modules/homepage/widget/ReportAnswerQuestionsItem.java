/*
 * Shows one answered question as a tile: its display number, a result icon, a coloured number
 * background and a marker for an audio comment. The constructor inflates the item layout into this
 * LinearLayout and looks up the child views. After that, setQuestion maps one QuestionModel onto
 * those views. Each call only changes what the model's fields select, so a reused item can keep a
 * background from an earlier question when the result type matches no case.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;

public class ReportAnswerQuestionsItem extends LinearLayout  {
    private Context context;
    private TextView  questionNumberView;
    private ImageView scoreRankView, commentView;
    public ReportAnswerQuestionsItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(AppResources.layout.stu_answer_question_item,this);
        // In edit mode the child views are never looked up and gravity is not set, so setQuestion
        // must not be called on an item built there.
        if(isInEditMode()){
            return;
        }
        initViews();
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void initViews() {
        questionNumberView = (TextView) findViewById(AppResources.id.tv_question_number);
        scoreRankView = (ImageView) findViewById(AppResources.id.iv_score_rank);
        commentView = (ImageView) findViewById(AppResources.id.iv_has_comment);
    }

    public void setQuestion(AnswerTypeModel.QuestionModel question) {
        // A null question leaves every view exactly as it was.
        if (question != null) {
            questionNumberView.setText(question.getShowSort());
            // Answer flag 1 shows the error icon and flag 2 shows the excellent icon. Any other
            // flag removes the icon with GONE, so it takes no space.
            if (question.getAnswerFlag() == 1) {
                scoreRankView.setVisibility(View.VISIBLE);
                scoreRankView.setImageResource(AppResources.Drawable2.stu_ic_error);
            } else if (question.getAnswerFlag() == 2) {
                scoreRankView.setVisibility(View.VISIBLE);
                scoreRankView.setImageResource(AppResources.Drawable2.stu_ic_excellent);
            } else {
                scoreRankView.setVisibility(View.GONE);
            }
            // background colour of the question number follows the result type
            switch (question.getResultType()) {
                case 1:
                    questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_green_bg));
                    break;
                case 2:
                    questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_red_bg));
                    break;
                case 3:
                    // For type 3, an uncorrected question is gray. A corrected one is coloured by
                    // score: with a full score of 5, a student score of 0 is red, 5 is green and 3
                    // is orange.
                    if (question.isCorrected()) {
                        if (question.getStuScore() == 0) {
                            questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_red_bg));
                        } else if (question.getStuScore() == question.getScore()) {
                            questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_green_bg));
                        } else {
                            questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_orange_bg));
                        }
                    } else {
                        questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_gray_bg));
                    }
                    break;
                case 4:
                    questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_orange_bg));
                    break;
            }
            // TextUtils.isEmpty treats null and "" alike. INVISIBLE hides the marker but keeps its
            // space, so items with and without a comment stay aligned.
            if (!TextUtils.isEmpty(question.getCommentAudio())) {
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
