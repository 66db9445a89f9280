/*
 * Requests the recommended courses of one TA, identified by the taId given to setTaId. fillParams
 * puts that value in as the taId parameter, so it has to be set before the request is sent.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.loopj.android.http.RequestParams;

public class TaCoursesRequest extends BasePresenter2 {

    private String taId;

    public TaCoursesRequest(Activity context) {
        super(context);
    }

    public void setTaId(String taId) {
        this.taId = taId;
    }

    @Override
    protected void fillParams(RequestParams params) {
        params.put("taId", taId);
    }

    @Override
    protected String getUrl() {
        return "https://www.school-portal.example/apppocket/topStudent/getTaCourses/recommend";
    }
}
