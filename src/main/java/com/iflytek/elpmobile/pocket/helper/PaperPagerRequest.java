/*
 * Paged request for papers filtered by grade, subject and type, with the loading indicator turned
 * off. load stores the three filters before calling loadPage, and fillParams puts the stored
 * values into each request, so they hold whatever the latest load call set.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.loopj.android.http.RequestParams;

public class PaperPagerRequest extends BasePresenter2 {
    private String gradeCode;
    private String subjectCode;
    private int type;
    public PaperPagerRequest(Activity context) {
        super(context);
        setShowLoading(false);
    }

    @Override
    protected String getUrl() {
        return "https://www.school-portal.example/apppocket/course/paper/getPaperPager";
    }

    public void load(String grade, String subject,int type,int newPage){
        gradeCode = grade;
        subjectCode = subject;
        this.type = type;
        requestPage(newPage);
    }

    @Override
    protected void fillParams(RequestParams params) {
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("type", type);
    }
}
