/*
 * A vertical, centred cell that inflates its own layout and shows an icon, a title and an optional
 * count. The caller picks one StatisticsType constant, and setStatisticsType takes both the
 * drawable and the string resource from it. setStatisticsNum then decides whether the count is
 * shown. The count starts hidden, so a cell whose number is never set shows only its icon and
 * title.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 我的课程统计项(课程日历、已报课程、作业、成长记录、课程报告)
 */
public class MyCourseStatisticsView extends LinearLayout {
    private View viewIcon;
    private TextView mTxtTitle;
    private TextView mTxtNum;

    public MyCourseStatisticsView(Context context) {
        this(context, null);
    }

    public MyCourseStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches the layout's children to this view, so it must
        // run before the findViewById lookups below.
        View.inflate(context, PocketResources.Layout.view_my_course_statistics, this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        viewIcon = findViewById(PocketResources.Id.view_icon);
        mTxtTitle = (TextView) findViewById(PocketResources.Id.txt_title);
        mTxtNum = (TextView) findViewById(PocketResources.Id.txt_num);

        // The count stays hidden until setStatisticsNum receives a positive value.
        mTxtNum.setVisibility(View.GONE);
    }

    public void setStatisticsType(StatisticsType type) {
        // The icon is applied as the view's background rather than as an image source; getTmgResId
        // returns imgResId.
        viewIcon.setBackgroundResource(type.getTmgResId());
        mTxtTitle.setText(type.getTitleResId());
    }

    public void setStatisticsNum(int num) {
        // Only positive numbers are shown; for example, 3 shows "3", while 0 or -1 hides the
        // count.
        if (num > 0) {
            mTxtNum.setVisibility(VISIBLE);
            mTxtNum.setText(String.valueOf(num));
        } else {
            mTxtNum.setVisibility(GONE);
        }
    }

    public enum StatisticsType {
        COURSECALENDAR(PocketResources.StringRes.pocket_course_calendar, PocketResources.DrawableRes2.course_calendar),
        COURSE(PocketResources.StringRes.str_pocket_my_course_already_entered, PocketResources.DrawableRes2.p_reported_course),
        HOMEWORK(PocketResources.StringRes.str_pocket_course_exercise, PocketResources.DrawableRes2.p_task),
        /**
         * RECORD and COURSEREPORT use the same drawable, so only their titles tell them apart.
         */
        RECORD(PocketResources.StringRes.str_p_growth_record, PocketResources.DrawableRes2.p_presentation),
        COURSEREPORT(PocketResources.StringRes.str_p_course_report, PocketResources.DrawableRes2.p_presentation);

        int titleResId;
        int imgResId;

        /**
         * The title resource comes first and the image second, which is the reverse of
         * MyPocketItemViewType's argument order.
         */
        StatisticsType(int titleResId, int imgResId) {
            this.titleResId = titleResId;
            this.imgResId = imgResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public int getTmgResId() {
            return imgResId;
        }
    }
}
