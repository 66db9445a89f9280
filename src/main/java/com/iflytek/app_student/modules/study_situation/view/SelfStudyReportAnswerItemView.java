/*
 * Renders one answer-card cell of a self-study report: a question label styled by result type,
 * plus an icon shown when the card has an attached resource. The constructor inflates the layout
 * into this RelativeLayout and binds the child views. bindAnswer then restyles those views from
 * one NewAnswerCardsBean.
 */
package com.iflytek.app_student.modules.study_situation.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;

public class SelfStudyReportAnswerItemView extends RelativeLayout {
    private Context context;

    private TextView questionNumberView;
    private ImageView commentIcon;
    private ImageView scoreRankIcon;

    public SelfStudyReportAnswerItemView(Context context) {
        super(context);
        this.context = context;
        // Passing this as the root attaches the inflated children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);

        // In the layout editor preview the children are not bound, so bindAnswer must not be
        // called there.
        if (!isInEditMode()) {
            bindViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void bindViews() {
        questionNumberView = findViewById(R.id.tv_question_number);
        commentIcon = findViewById(R.id.iv_has_comment);
        scoreRankIcon = findViewById(R.id.iv_score_rank);
    }

    public void bindAnswer(SelfStudyReportResponse.ResultBean.NewAnswerCardsBean newAnswerCardsBean) {
        // The comment icon is hidden on every bind, whatever the card holds.
        commentIcon.setVisibility(INVISIBLE);
        // An empty or null sort name leaves the label's existing text untouched.
        if (!TextUtils.isEmpty(newAnswerCardsBean.getCardSortName())) {
            questionNumberView.setText(String.valueOf(newAnswerCardsBean.getCardSortName()));
        }
        // Result types 1 to 4 each pick a text colour and a matching background drawable. Any
        // other value keeps the label's current styling.
        if (newAnswerCardsBean.getResultType() == 1) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_rise_color));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
        } else if (newAnswerCardsBean.getResultType() == 2) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_red_color));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
        } else if (newAnswerCardsBean.getResultType() == 3) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_not_correcting));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_gray_bg));
        } else if (newAnswerCardsBean.getResultType() == 4) {
            questionNumberView.setTextColor(getResources().getColor(R.color.stu_decline_color));
            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
        }

        if (newAnswerCardsBean.isHasResource()) {
            // The score-rank ImageView is reused to show the enclosure icon when the card has a
            // resource.
            scoreRankIcon.setImageResource(R.mipmap.stu_ic_stu_enclosure);
            scoreRankIcon.setVisibility(VISIBLE);
        } else {
            scoreRankIcon.setVisibility(GONE);
        }
    }
}
