/*
 * Builds a vertical panel of three statistic tiles: course calendar, homework, and a third tile
 * that is either a growth record or a course report. The constructor picks the third tile's role
 * from the title, builds the address it opens from url, and hides tiles according to app-wide
 * flags. onClick then routes each tile to its screen. Opening the report also stores a next-report
 * time in preferences and hides the new-report tag.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.independent.module.BaseApplicationLike;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.MyCourseActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.utils.PrefUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

public class CourseStatisticsView extends LinearLayout implements View.OnClickListener {
    private MyCourseStatisticsView mSvCourseCalendar;
    private MyCourseStatisticsView mSvHomework;
    private MyCourseStatisticsView mSvGrowth;
    private TextView mTvReportTag;  //新提示标签
    private RelativeLayout mRlReportContainer;
    private String mUrl;

    private long mTime;

    /**
     * Set once in the constructor and read by the visibility rules and by onClick.
     */
    private boolean isGroupUp = true;   //集团化（true）报告（false）；

    public CourseStatisticsView(Context context, String title, String url, long time, boolean isShowReportTag) {
        this(context, title, url, time, isShowReportTag, null);
    }

    public CourseStatisticsView(Context context, String title, String url, long time, boolean isShowReportTag, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_pocket_statistic_views, this);

        //课程日历
        mSvCourseCalendar = (MyCourseStatisticsView) findViewById(R.id.mcsv_course_calendar);
        mSvCourseCalendar.setStatisticsType(MyCourseStatisticsView.StatisticsType.COURSECALENDAR);
        mSvCourseCalendar.setOnClickListener(this);

        //作业
        mSvHomework = (MyCourseStatisticsView) findViewById(R.id.mcsv_homework);
        mSvHomework.setStatisticsType(MyCourseStatisticsView.StatisticsType.HOMEWORK);
        mSvHomework.setOnClickListener(this);
        //成长记录与课程报告
        mSvGrowth = (MyCourseStatisticsView) findViewById(R.id.mcsv_growth);

        mTvReportTag = (TextView) findViewById(R.id.tv_report_tag);

        mRlReportContainer = (RelativeLayout) findViewById(R.id.rl_report_container);

        //根据title判断成长记录，还是课程报告
        if (!TextUtils.isEmpty(title) && !title.equals(getContext().getString(R.string.str_p_growth_record))) {
            isGroupUp = false;

            mSvGrowth.setStatisticsType(MyCourseStatisticsView.StatisticsType.COURSEREPORT);
            if (isShowReportTag){
                mTvReportTag.setVisibility(VISIBLE);
            }else{
                mTvReportTag.setVisibility(GONE);
            }
        } else{
            isGroupUp=true;     //集团化

            mTvReportTag.setVisibility(GONE);
            mSvGrowth.setStatisticsType(MyCourseStatisticsView.StatisticsType.RECORD);
        }

        if (!TextUtils.isEmpty(url)) {
            String host;
            try {
                // Splitting at "/apppocket" leaves just the scheme and host, so url is appended
                // directly and must start with its own slash.
                host = "http://www.school.example/apppocket/".split("/apppocket")[0];
                mUrl = host + url;
            } catch (Exception e) {
                mUrl = "http://www.school.example/apppocket/course/growUp";
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            mUrl = "http://www.school.example/apppocket/course/growUp";
        }

        mTime = time;
        mSvGrowth.setOnClickListener(this);

        // In this mode the homework tile is always hidden, and the third tile only when it is a
        // growth record.
        if (BaseApplicationLike.eListenAndSpeaking) {       //小包
            if(isGroupUp)
                mSvGrowth.setVisibility(GONE);

            mSvHomework.setVisibility(GONE);

        }

        if (ToastUtils.isHideReport() && isGroupUp) {
            mRlReportContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tiles are matched by view id, so the layout must give them distinct ids.
        if (v.getId() == mSvCourseCalendar.getId()) {
            // 课程日历
            StatisticsUtils.recordCourseCalendarClick();
            MyCourseActivity.launch(getContext(), false, false);

        } else if (v.getId() == mSvHomework.getId()) {  //作业
            ToastUtils.openHomework(getContext());

        } else if (v.getId() == mSvGrowth.getId()) {    //成长记录
            if(isGroupUp){     //成长记录
                StatisticsUtils.recordGrowthClick("1");

            }else{              //课程报告
                StatisticsUtils.recordGrowthClick("2");

                // Formatting mTime with the short date pattern and parsing it back cuts it to that
                // pattern's precision, then 28,800,000 ms (8 hours) is added. If mTime is earlier,
                // that moment is stored; otherwise the same moment one day (86,400,000 ms) later.
                // With a date-only pattern, for example, 06:00 stores 08:00 that day and 10:00
                // stores 08:00 the next day.
                String time = TimeFormatUtils.formatTime(getContext().getString(R.string.str_short_date_format), mTime);
                try {
                    long exactTime = TimeFormatUtils.parseTime(time, getContext().getString(R.string.str_short_date_format)) + 28800000L;

                    if (mTime < exactTime) {
                        PrefUtils.putLong("KEY_GET_COURSE_REPORT_TIME", exactTime);
                    } else {
                        PrefUtils.putLong("KEY_GET_COURSE_REPORT_TIME", exactTime + 86400000L);
                    }

                } catch (Exception e) {
                    // A parse failure only skips storing the time; the tag is still hidden and the
                    // page still opens.
                    ThrowableExtension.printStackTrace(e);
                }
            }

            mTvReportTag.setVisibility(GONE);

            PocketCourseDetailActivity.launch(getContext(), null, mUrl);
        }
    }
}
