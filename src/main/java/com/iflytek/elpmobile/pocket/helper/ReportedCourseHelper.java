/*
 * Requests the user's enrolled courses filtered by finish state, course type and query status; the
 * setters store these values and fillParams sends them.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.loopj.android.http.RequestParams;

/**
 * 已报名课程：finish区分已结课与未结课，courseType为课程类型，queryStatus大于0时查询课程包
 */
public class ReportedCourseHelper extends BasePresenter2 {

    private boolean finish;
    private int courseType;
    private int queryStatus;

    public ReportedCourseHelper(Activity activity) {
        super(activity);
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setQueryStatus(int queryStatus) {
        this.queryStatus = queryStatus;
    }

    @Override
    protected void fillParams(RequestParams params) {
        params.put("finish", finish);
        params.put("courseType", courseType);
        params.put("queryStatus", queryStatus);
    }

    @Override
    protected String getUrl() {
        return "https://www.learning-platform.example/apppocket/course/user/getReportedCourses";
    }
}
