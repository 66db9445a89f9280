/*
 * Shows the score header of a question report in one inflated layout: a scoring-rate number with a
 * coloured background and the time spent. The constructor stores the question, inflates and looks
 * up the child views, then fills them in that order so the views exist before they are written;
 * nothing refills them afterwards.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

public class ReportHeadView extends FrameLayout {

    private static final String FONT_PATH = "fonts/dinalternate.otf";

    private CommonTopicPackageQuestion question;

    private TextView correctRateView;
    private TextView costTimeView;
    private LinearLayout scoreRateLayout;

    public ReportHeadView(Context context, CommonTopicPackageQuestion question) {
        super(context);
        this.question = question;
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews(context);
        updateViews();
    }


    private void initViews(Context context){
        // Inflated without a parent, so layout attributes on the layout's root are not applied;
        // addView below attaches it with this frame's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.report_head_view,null);
        correctRateView = (TextView)view.findViewById(R.id.txt_correct_rate);
        costTimeView = (TextView)view.findViewById(R.id.txt_cost_time);
        scoreRateLayout = (LinearLayout)view.findViewById(R.id.ll_score_rate_bg);

        // A missing or unreadable font asset gives null, and the rate text keeps its default
        // typeface.
        Typeface typeface = loadTypeface(context,FONT_PATH);
        if(typeface != null){
            correctRateView.setTypeface(typeface);
        }

        addView(view);
    }

    private void updateViews(){
        if(question == null) return;

        // 设置正确率
        if(question.getAnswerRecordInfo() != null){
            double scoreRate = question.getAnswerRecordInfo().getScoringRate();
            // The threshold compares the unrounded rate, e.g. 75.3 picks the high background and
            // displays 75.
            if(scoreRate >= 60){
                scoreRateLayout.setBackgroundResource(R.drawable.high_score_rate);
            }else{
                scoreRateLayout.setBackgroundResource(R.drawable.low_score_rate);
            }
            correctRateView.setText(roundScore(scoreRate)+"");
        }
        // 设置耗时
        costTimeView.setText(formatCostTime(question));

    }


    /**
     * Rounds half away from zero by adding or subtracting 0.5 and truncating: 59.5 gives
     * (595+5)/10 = 60, 59.4 gives 59.9 and so 59, -2.5 gives -3, and exactly 0 stays 0.
     */
    private int roundScore(double sourceScore) {
        int roundScore = 0;
        if (sourceScore > 0) {
            roundScore = (int) ((sourceScore * 10 + 5) / 10);
        } else if (sourceScore < 0) {
            roundScore = (int) ((sourceScore * 10 - 5) / 10);
        }
        return roundScore;
    }

    /**
     * 使用的时间
     */
    private String formatCostTime(CommonTopicPackageQuestion question) {
        if (question == null || question.getAnswerRecordInfo() == null) {
           return "0\"";
        }

        // Seconds are split into minutes and remainder: 125 gives 2'5", 120 gives 2' because zero
        // seconds are dropped after minutes, and 45 gives 45".
        int wasteTime = question.getAnswerRecordInfo().getWasteTime();
        int min = wasteTime / 60;
        int sec = wasteTime % 60;

        StringBuilder time = new StringBuilder();

        if (min > 0) {
            time.append(min).append("'");
            if (sec > 0) {
                time.append(sec).append("\"");
            }
        } else {
            time.append(sec).append("\"");
        }
        return time.toString();
    }


    private Typeface loadTypeface(Context context, String typefaceName) {
        Typeface tf = null;
        // An empty name skips the asset lookup, and any exception from createFromAsset is
        // swallowed, so the caller gets null in both cases.
        if (!TextUtils.isEmpty(typefaceName)) {
            AssetManager am = context.getAssets();
            try {
                tf = Typeface.createFromAsset(am, typefaceName);
            } catch (Exception e) {

            }
        }
        return tf;
    }

}
