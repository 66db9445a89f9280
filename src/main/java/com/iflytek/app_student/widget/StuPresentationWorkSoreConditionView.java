/*
 * Shows a work score as large coloured text, plus a suffix and a condition line, from a layout
 * inflated into this centred horizontal row. setWorkScore picks the format from the model's type.
 * The views are found once in initViews and reused on every call.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.model.StudentWorkModel;

public class StuPresentationWorkSoreConditionView extends LinearLayout {

    private TextView scoreView;
    private TextView conditionView;
    private TextView suffixView;
    /**
     * Kept for resolving the score colour in setWorkScore.
     */
    private Context context;

    public StuPresentationWorkSoreConditionView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public StuPresentationWorkSoreConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public StuPresentationWorkSoreConditionView(Context context, AttributeSet attrs, int defStyle) {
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
        if(studentWorkModel.getType() == 0){
            // Type 0 expects a score such as "85/100": the part before the first slash is enlarged
            // and coloured, and the suffix becomes "/100". Anything after a second slash is
            // dropped, and a score without a slash changes neither view.
            if(studentWorkModel.getScore().contains("/")){
                String[] split = studentWorkModel.getScore().split("/");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(split[0]);
                // AbsoluteSizeSpan with one argument sizes in pixels, so 60 is not scaled for
                // screen density.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(60), 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, AppResources.ColorResource.stu_work_score)), 0, split[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                scoreView.setText(spannableStringBuilder);
                suffixView.setText("/"+split[1]);
                suffixView.setVisibility(View.VISIBLE);
            }
        } else if(studentWorkModel.getType() == 1){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(studentWorkModel.getScore());
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(60), 0,
                    studentWorkModel.getScore().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    AppResources.ColorResource.stu_work_score)), 0, studentWorkModel.getScore().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // TextUtils.equals compares characters only, so the spans do not affect the check. A
            // score of "-" hides the "%" suffix and every other score shows it again, which
            // matters when the view is rebound.
            if (TextUtils.equals("-", spannableStringBuilder)) {
                suffixView.setVisibility(View.GONE);
            } else {
                suffixView.setVisibility(View.VISIBLE);
            }
            scoreView.setText(spannableStringBuilder);
            suffixView.setText("%");
        } else if(studentWorkModel.getType() == 2){
            // Type 2 sets only the score and leaves the suffix text and visibility as an earlier
            // call left them; any other type value updates only the condition text.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(studentWorkModel.getScore());
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(60), 0, studentWorkModel.getScore().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, AppResources.ColorResource.stu_work_score)), 0, studentWorkModel.getScore().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            scoreView.setText(spannableStringBuilder);
        }
        conditionView.setText(studentWorkModel.getCondition());
    }


    /**
     * Joins the two parts and styles only part2, in #333333 at the font_32 size. String.valueOf
     * turns a null part into "null", matching what StringBuilder.append writes, so the span
     * offsets stay aligned.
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
