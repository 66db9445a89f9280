/*
 * A compact score display: inflates the score, suffix and condition layout into a centred
 * horizontal row. setWorkScore writes the whole score as large coloured text, with a suffix chosen
 * by type.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.model.StudentWorkModel;

public class WorkSoreConditionView extends LinearLayout {

    private TextView scoreView;
    private TextView conditionView;
    private TextView suffixView;
    private Context context;

    public WorkSoreConditionView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public WorkSoreConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public WorkSoreConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(AppResources.layout.stu_work_score_condifiction_view, this, true);
        scoreView = this.findViewById(AppResources.id.tv_work_score);
        conditionView = this.findViewById(AppResources.id.tv_work_condition);
        suffixView = this.findViewById(AppResources.id.tv_suffix);
    }

    public void setWorkScore(StudentWorkModel studentWorkModel){
        // The whole score is styled once, at 60 pixels in the stu_work_score colour, before the
        // type is checked, so every type gets the same styling. Type 0 here shows a fixed "/100"
        // suffix without splitting the score.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(studentWorkModel.getScore());
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(60), 0, studentWorkModel.getScore().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, AppResources.ColorResource.stu_work_score)), 0, studentWorkModel.getScore().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if(studentWorkModel.getType() == 0){
            scoreView.setText(spannableStringBuilder);
            suffixView.setText("/100");
        } else if(studentWorkModel.getType() == 1){
            scoreView.setText(spannableStringBuilder);
            suffixView.setText("%");
        } else if(studentWorkModel.getType() == 2){
            scoreView.setText(spannableStringBuilder);
        }
        conditionView.setText(studentWorkModel.getCondition());
    }

    /**
     * Concatenates both parts, then colours and sizes only the part2 range, from p1Len to p1Len +
     * p2Len. A null part is written as "null" by both append and String.valueOf, so the offsets
     * still match.
     */
    private SpannableStringBuilder buildStyledText(String part1, String part2) {

        StringBuilder builder = new StringBuilder();
        builder.append(part1).append(part2);

        SpannableStringBuilder style = new SpannableStringBuilder(builder);

        int p1Len = String.valueOf(part1).length();
        int p2Len = String.valueOf(part2).length();
        //字色Foreground
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), p1Len, p1Len + p2Len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //字体大小
        style.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(AppResources.Dimen.font_32)),
                p1Len, p2Len + p1Len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }
}
