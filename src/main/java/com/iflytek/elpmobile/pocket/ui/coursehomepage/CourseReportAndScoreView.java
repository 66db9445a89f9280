/*
 * Compound view holding the course report and score entries, inflated into this FrameLayout by
 * init rather than by the constructors. Callers construct or inflate the view, call init with a
 * mode type and register a ReportScoreListener. Taps are routed by view id to onReportClick or
 * onScoreClick, and without a listener they are ignored.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.pocket.PocketResources;

public class CourseReportAndScoreView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout reportLayout;
    private LinearLayout scoreLayout;
    private View splitLine;

    private ReportScoreListener listener;

    public CourseReportAndScoreView(Context context) {
        super(context);
    }

    public CourseReportAndScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseReportAndScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public CourseReportAndScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run before the view is clicked, because the child fields stay null until it does. Each
     * call inflates the layout into this view again, so calling it twice duplicates the children.
     */
    public void init(Context context, int modeType){
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(PocketResources.Layout.view_course_report_and_score, this);
        reportLayout = (LinearLayout) rootView.findViewById(PocketResources.Id.ll_course_report);
        scoreLayout = (LinearLayout) rootView.findViewById(PocketResources.Id.ll_course_score);
        splitLine = rootView.findViewById(PocketResources.Id.view_split_line);
        if (modeType == 1) {
            scoreLayout.setVisibility(GONE);
            splitLine.setVisibility(GONE);
        } else {
            splitLine.setVisibility(VISIBLE);
            scoreLayout.setVisibility(VISIBLE);
        }
        // Both entries register this view as their click listener.
        reportLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routing compares view ids, so each entry must carry its own id from the inflated layout.
        if (v.getId() == scoreLayout.getId()) {
            if (listener != null){
                listener.onScoreClick();
            }
        } else if (v.getId() == reportLayout.getId()){
            if (listener != null) {
                listener.onReportClick();
            }
        }
    }

    /**
     * Passing null turns later taps into no-ops.
     */
    public void setListener(ReportScoreListener listener){
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface ReportScoreListener {
        void onScoreClick();
        void onReportClick();
    }
}
