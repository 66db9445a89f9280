/*
 * Sets up a presenter request for top-student data, switching between the user's own data and a
 * grade-wide main list. The myData and gradeCode fields are read only when the base class calls
 * addParams and getUrl. They must therefore be set beforehand.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.loopj.android.http.RequestParams;

/**
 * 学霸请求
 */
public class TopStudentRequest extends BasePresenter2 {

    private String gradeCode;
    private boolean myData = false;

    public TopStudentRequest(Activity activity) {
        super(activity, true);
    }

    /**
     * 是否请求"我的"数据
     */
    public void setMyData(boolean myData) {
        this.myData = myData;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    @Override
    protected void fillParams(RequestParams params) {
        // gradeCode is sent only for the main list. In my-data mode no parameters are added, and a
        // null gradeCode is never sent.
        if (!myData) {
            params.put("gradeCode", gradeCode);
        }
    }

    @Override
    protected String getUrl() {
        // The endpoint follows the same flag as addParams, so the URL and the parameters always
        // match.
        return myData ? "https://www.school-app.example/apppocket/topStudent/getMyData" : "https://www.school-app.example/apppocket/topStudent/main";
    }
}
