/*
 * Binds one chapter mastery model to a list row: the chapter name, a mastery percentage or a
 * placeholder, a change percentage, and which of two icons shows. KnowledgeMapAdapter creates the
 * holder and feeds each item through setData.
 */
package com.iflytek.app_student.modules.knowledge_map.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.knowledge_map.model.KnowledgeMapBookMastryModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.text.DecimalFormat;

public class KnowledgeMapViewHolder extends BaseViewHolder<KnowledgeMapBookMastryModel> {

    private TextView upDownRateText;
    private TextView rateText;
    private TextView chapterNameText;
    private ImageView studyIcon;
    private ImageView enterIcon;

    public KnowledgeMapViewHolder(View itemView) {
        super(itemView);
        upDownRateText = $(R.id.tv_up_down_rate);
        rateText = $(R.id.tv_rate);
        chapterNameText = $(R.id.tv_chapter_name);
        studyIcon = $(R.id.iv_study);
        enterIcon = $(R.id.iv_enter);
    }

    @Override
    public void setData(KnowledgeMapBookMastryModel data) {
        // setData and bind run the same code, whichever entry point the caller uses.
        bind(data);
    }

    public void bind(KnowledgeMapBookMastryModel data) {
        super.setData(data);
        // The pattern "0%" multiplies by 100 and prints no decimals, so 0.856 becomes "86%" and
        // -0.1 becomes "-10%".
        DecimalFormat decimalFormat = new DecimalFormat("0%");
        chapterNameText.setText(data.name);
        // A rate of -1 means the chapter has not been studied yet
        if (CommonUtils.getNumber(data.anchorMastryRate, 2) == -1) {
            // Both branches set the text, the color and both icons because rows are recycled. A
            // value left from an earlier item would otherwise stay visible.
            rateText.setText("----");
            rateText.setTextColor(Color.parseColor("#999999"));
            studyIcon.setVisibility(View.VISIBLE);
            enterIcon.setVisibility(View.GONE);
        } else {
            rateText.setText(decimalFormat.format(CommonUtils.getNumber(data.anchorMastryRate, 2)));
            rateText.setTextColor(Color.parseColor("#333333"));
            studyIcon.setVisibility(View.GONE);
            enterIcon.setVisibility(View.VISIBLE);
        }
        // This is set for every item, including the -1 case, so a recycled row never keeps an
        // older change value.
        upDownRateText.setText(decimalFormat.format(CommonUtils.getNumber(data.anchorMastryFloatRate, 2)));
    }
}
