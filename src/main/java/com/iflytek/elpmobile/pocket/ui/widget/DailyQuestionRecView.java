/*
 * Shows a card with a list of recommended courses and a stop button. setSpecialCourseInfo fills
 * the list with a single course through a transparent-row adapter, or empties it once an adapter
 * is present. Closing is left to the listener, which receives this view.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter2;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.util.ArrayList;
import java.util.List;

public class DailyQuestionRecView extends LinearLayout {
    private ListView mLvRecommend;
    private ImageView mImgStop;

    private DailyQuestionRecViewListener mDailyQuestionRecViewListener;

    public void setDailyQuestionRecViewListener(DailyQuestionRecViewListener dailyQuestionRecViewListener) {
        mDailyQuestionRecViewListener = dailyQuestionRecViewListener;
    }

    public DailyQuestionRecView(Context context) {
        this(context, null);
    }

    public DailyQuestionRecView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_dialy_question_recommend_layout, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.bg_p_daily_ques_rec);
        mLvRecommend = (ListView) findViewById(R.id.lv_recommend);

        mImgStop = (ImageView) findViewById(R.id.img_stop);
        mImgStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the stop button does nothing; the view never hides itself.
                if (mDailyQuestionRecViewListener != null) {
                    mDailyQuestionRecViewListener.onClose(DailyQuestionRecView.this);
                }
            }
        });

    }

    /**
     * Only the first non-null call, while the list has no adapter, shows a course. Every call
     * after that clears the existing adapter rather than replacing its item, and a null call
     * before any adapter does nothing.
     */
    public void setSpecialCourseInfo(SpecialCourseInfo specialCourseInfo){
        SpecialCourseAdapter2 adapter2 = getAdapter();
        if (specialCourseInfo != null && adapter2 == null){
            RecAdapter adapter = new RecAdapter(getContext());
            List<SpecialCourseInfo> courseInfos = new ArrayList<>();
            courseInfos.add(specialCourseInfo);
            adapter.setList(courseInfos);
            mLvRecommend.setAdapter(adapter);
        } else if (adapter2 != null){
            adapter2.clear();
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Returns null until setSpecialCourseInfo has set an adapter; the cast holds for the
     * RecAdapter set there.
     */
    public SpecialCourseAdapter2 getAdapter(){
        return (SpecialCourseAdapter2) mLvRecommend.getAdapter();
    }

    public interface DailyQuestionRecViewListener {
        void onClose(DailyQuestionRecView dailyQuestionRecView);
    }

    /**
     * Static, so it keeps no reference to the view; it only configures the shared course adapter
     * through its flags and item layout.
     */
    private static class RecAdapter extends SpecialCourseAdapter2 {

        public RecAdapter(Context context) {
            super(true);
            setRecommend(true);
            setDailyQuesRecommend(true);
            setContext(context, R.layout.item_pocket_special_course);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows get a transparent background so the card's drawable shows behind them.
            View view = super.getView(position, convertView, parent);
            view.setBackgroundColor(Color.TRANSPARENT);
            return view;
        }
    }
}
