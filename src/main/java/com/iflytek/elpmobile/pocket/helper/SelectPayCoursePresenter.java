/*
 * Requests the courses that can be bought together with a given course.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.loopj.android.http.RequestParams;

/**
 * 与课程关联、可一起购买的课程
 */
public class SelectPayCoursePresenter extends BasePresenter2 {

    private String courseId;

    public SelectPayCoursePresenter(Activity activity) {
        super(activity);
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    protected void fillParams(RequestParams params) {
        // The value is sent as stored, so setCourseId must come first; if it was never set, the
        // value is null.
        params.put("courseId", courseId);
    }

    @Override
    protected String getUrl() {
        return "https://www.learning-platform.example/apppocket/course/user/getUnionCourses";
    }
}
