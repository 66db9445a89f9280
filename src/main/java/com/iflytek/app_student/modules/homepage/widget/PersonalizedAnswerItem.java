/*
 * Answer-card cell for a personalized work report, built on the same item layout as the
 * free-report cell. Outside the layout editor, the constructor inflates the layout, caches its
 * views and centers the content horizontally. bindAnswerCard then styles the number background by
 * resultType and shows an attachment badge when the card has resources.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;

public class PersonalizedAnswerItem extends LinearLayout {
    private ImageView rankIconView;
    private ImageView commentIconView;
    private TextView questionNumberView;
    private Context context;

    public PersonalizedAnswerItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(AppResources.layout.stu_answer_question_item, this);
        if (!isInEditMode()) {
            initViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void initViews() {
        questionNumberView = findViewById(AppResources.id.tv_question_number);
        rankIconView = findViewById(AppResources.id.iv_score_rank);
        commentIconView = findViewById(AppResources.id.iv_has_comment);
    }

    /**
     * card must be non-null. The comment icon is always hidden here. An empty cardSortName keeps
     * the previous text.
     */
    public void bindAnswerCard(GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean card) {
        commentIconView.setVisibility(INVISIBLE);
        if (!TextUtils.isEmpty(card.getCardSortName())) {
            questionNumberView.setText(card.getCardSortName());
        }
        // resultType values 1 to 4 map to green, red, gray and orange backgrounds; any other value
        // keeps the current background.
        if (card.getResultType() == 1) {
            questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_green_bg));
        } else if (card.getResultType() == 2) {

            questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_red_bg));
        } else if (card.getResultType() == 3) {
            questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_gray_bg));
        } else if (card.getResultType() == 4) {
            questionNumberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_orange_bg));
        }
        // The rank view is used here as an attachment badge; GONE removes its space when the card
        // has no resource.
        if (card.isHasResource()) {
            rankIconView.setImageResource(AppResources.Drawable2.stu_ic_stu_enclosure);
            rankIconView.setVisibility(VISIBLE);
        } else {
            rankIconView.setVisibility(GONE);
        }

    }
}
