/*
 * Requests pages of courses from an activity that can be added to the cart.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.loopj.android.http.RequestParams;

/**
 * 活动中可加入购物车的课程
 */
public class TrolleyCourseLoader extends BasePresenter2 {

    private String actId;

    public TrolleyCourseLoader(Activity activity) {
        super(activity);
    }

    public void loadActCourses(String actId, int pageNo) {
        // Stored before requestPage because fillParams reads the activity id from this field.
        this.actId = actId;
        requestPage(pageNo);
    }

    @Override
    protected void fillParams(RequestParams params) {
        params.put("actId", actId);
    }

    @Override
    protected String getUrl() {
        return "http://www.learning-site.example/apppocket/shopping/user/getActCourses";
    }
}
