/*
 * One question cell that shows the question's display number, styled by whether it was answered;
 * bindAnswer fills the cell and ignores a null model.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.net.upload.model.HwSubModel;

public class SubmitAnswerQuestionsItem extends LinearLayout {

    private Context context;
    private ImageView commentView;
    private ImageView rankView;
    private TextView numberView;

    /**
     * Only a Context constructor exists, so the item is built in code rather than inflated from
     * XML; in the layout editor the child views are not looked up.
     */
    public SubmitAnswerQuestionsItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(AppResources.layout.stu_answer_question_item, this);
        if (!isInEditMode()) {
            findViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void findViews() {
        numberView = this.findViewById(AppResources.id.tv_question_number);
        rankView = this.findViewById(AppResources.id.iv_score_rank);
        commentView = this.findViewById(AppResources.id.iv_has_comment);
    }

    public void bindAnswer(HwSubModel hwSubModel) {
        if (hwSubModel == null) {
            return;
        }
        numberView.setText(hwSubModel.getShowSort());

        // Both branches set text colour and background together, so a reused cell never keeps the
        // other state's look.
        if (hwSubModel.isAnswer()) {
            numberView.setTextColor(Color.parseColor("#FF05C1AE"));
            numberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_answer_condition_blue_bg));
        } else {
            numberView.setTextColor(Color.parseColor("#FF262729"));
            numberView.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_no_answer_bg));
        }
    }

}
