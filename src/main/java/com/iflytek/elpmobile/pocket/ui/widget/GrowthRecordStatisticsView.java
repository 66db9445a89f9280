/*
 * Shows one learning statistic as a vertical, centred stack of three labels: a number, its unit
 * and a description. The enum pairs each kind of statistic with a unit string and a description
 * string. setStatisticsType copies both strings into their labels and setCount fills in the
 * number, so the two calls are independent and can come in either order.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 学习成长记录的统计控件
 */
public class GrowthRecordStatisticsView extends LinearLayout {

    /**
     * Each constant holds two string resource ids, the first for the unit label and the second for
     * the description label.
     */
    public static enum StatisticsType {
        COURSE(PocketResources.StringRes.str_p_lesson_txt, PocketResources.StringRes.str_p_study_subjects),
        TIME(PocketResources.StringRes.str_p_study_minute, PocketResources.StringRes.str_p_study_time_dur),
        ANSWER(PocketResources.StringRes.str_p_study_problem, PocketResources.StringRes.str_p_study_total_answer_problem);

        int unidResId;//单位
        int contentResId;//统计的描述
        StatisticsType(int unit, int des) {
            this.unidResId = unit;
            this.contentResId = des;
        }

        public int getUnidResId() {
            return unidResId;
        }

        public int getContentResId() {
            return contentResId;
        }
    }

    private TextView mTxtCount;
    private TextView mTxtUnit;
    private TextView mTxtStatiContent;
    private StatisticsType mStatisticsType;

    public GrowthRecordStatisticsView(Context context) {
        this(context, null);
    }

    public GrowthRecordStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as its parent, so the three labels looked up below
        // are children of this LinearLayout.
        inflate(context, PocketResources.Layout.view_growth_record_study_des_txt, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mTxtCount = (TextView) findViewById(PocketResources.Id.txt_count);
        mTxtUnit = (TextView) findViewById(PocketResources.Id.txt_statistical_unit);
        mTxtStatiContent = (TextView) findViewById(PocketResources.Id.txt_statistical_content);
    }

    /**
     * 设置统计类型
     * @param statisticsType
     */
    public  void setStatisticsType(StatisticsType statisticsType){
        // The argument must not be null, because its resource ids are read straight away.
        mStatisticsType = statisticsType;

        mTxtUnit.setText(mStatisticsType.getUnidResId());
        mTxtStatiContent.setText(mStatisticsType.getContentResId());
    }

    /**
     * 设置需要的显示的数值
     * @param count
     */
    public void setCount(int count){
        mTxtCount.setText(String.valueOf(count));
    }

}
