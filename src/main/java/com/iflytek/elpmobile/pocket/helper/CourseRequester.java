/*
 * Requests the course sessions for the month that contains a given time.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.loopj.android.http.RequestParams;

/**
 * 课程日历：取某个时间所在月份的课次
 */
public class CourseRequester extends HttpRequest {

    public CourseRequester(Activity activity) {
        super(activity);
    }

    @Override
    protected String getUrl() {
        return "https://www.learning-platform.example/apppocket/course/user/getMonthLessions";
    }

    /**
     * The time is sent unchanged as the single "time" parameter, and no other fields are added.
     */
    public void requestCourses(long time) {
        RequestParams params = new RequestParams();
        params.put("time", time);
        sendRequest(params);
    }
}
