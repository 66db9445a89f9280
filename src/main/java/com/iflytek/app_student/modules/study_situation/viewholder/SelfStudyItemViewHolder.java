/*
 * Binds one self-study assignment row in an easyrecyclerview list: the mastery change tag and
 * value, the title and the average mastery. The constructor finds the views and installs a click
 * handler. setData from the adapter casts the item and passes it to bindData, which stores it in
 * item so the click handler can report its homework ids. Sentinel -1 values and empty titles clear
 * the matching text, so a recycled holder shows no stale numbers.
 */
package com.iflytek.app_student.modules.study_situation.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.listener.SelfStudyItemClickListener;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyItemModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * SelfStudyItemViewHolder
 * 作业 itemView 布局，有作业信息
 */
public class SelfStudyItemViewHolder extends BaseViewHolder {

    private TextView tvImproveTag;
    private TextView tvImprove;
    private TextView tvAvgMastery;
    private TextView tvTitle;

    private Context context;

    /**
     * Written by bindData and read on click; it stays null until the first bind.
     */
    private SelfStudyItemModel item;

    public SelfStudyItemViewHolder(View itemView, SelfStudyItemClickListener listener) {
        super(itemView);

        this.context = itemView.getContext();
        tvImproveTag = itemView.findViewById(R.id.tv_improve_tag);
        tvImprove = itemView.findViewById(R.id.tv_improve);
        tvAvgMastery = itemView.findViewById(R.id.tv_avg_mastery);
        tvTitle = itemView.findViewById(R.id.tv_title);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes clicks do nothing. Because item is read here, the row is
                // expected to be bound first.
                if (listener != null) {
                    listener.onItemClick(item.getHwId(), item.getStuHwId());
                }
            }
        });

    }

    @Override
    public void setData(Object data) {
        bindData((SelfStudyItemModel) data);
    }

    public void bindData(SelfStudyItemModel selfStudyItemModel) {
        // Passes the item to the base holder's setData as well.
        super.setData(selfStudyItemModel);

        this.item = selfStudyItemModel;

        if (selfStudyItemModel.isMasteryImprove()) {
            tvImproveTag.setText("提升");
            tvImproveTag.setTextColor(Color.parseColor("#FF12D062"));
            tvImprove.setTextColor(Color.parseColor("#FF12D062"));
        } else {
            tvImproveTag.setText("下降");
            tvImproveTag.setTextColor(Color.parseColor("#FFFF5050"));
            tvImprove.setTextColor(Color.parseColor("#FFFF5050"));
        }

        if (selfStudyItemModel.getMasteryFloat() != -1) {
            // Scaled by 100 and truncated, so 0.256 shows as "25%".
            tvImprove.setText(String.valueOf((int) (selfStudyItemModel.getMasteryFloat() * 100.0)) + "%");
        } else {
            tvImprove.setText("");
        }

        if (!TextUtils.isEmpty(selfStudyItemModel.getTitle())) {
            tvTitle.setText(selfStudyItemModel.getTitle());
        } else {
            tvTitle.setText("");
        }

        if (selfStudyItemModel.getAvgMastery() != -1) {
            // Scaled by 100 and rounded, unlike the truncated value above, so 0.256 shows as 26.
            int avgMastery = (int) Math.round(selfStudyItemModel.getAvgMastery() * 100.0);
            tvAvgMastery.setText(buildMasterySpan(String.valueOf(avgMastery), ""));
        } else {
            tvAvgMastery.setText("");
        }

    }

    /**
     * Builds number-plus-suffix text with the number at font_34 and the suffix at font_22. With
     * the empty suffix passed above, "26" gets the large span over 0–2, and the small span covers
     * the empty range 2–2.
     */
    private SpannableStringBuilder buildMasterySpan(String masteryRate, String bfh) {
        StringBuilder stringStringBuilder = new StringBuilder();
        stringStringBuilder.append(masteryRate).append(bfh);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringStringBuilder);
        int rateLength = masteryRate.length();
        int bfhLength = bfh.length();
        spannableStringBuilder.setSpan(
                new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.font_34)),
                0, rateLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(
                new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.font_22)),
                rateLength, rateLength + bfhLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

}
