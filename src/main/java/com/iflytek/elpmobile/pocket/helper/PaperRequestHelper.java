/*
 * Requests the downloadable material list; only the endpoint is defined here.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;

/**
 * 资料下载列表
 */
public class PaperRequestHelper extends BasePresenter2 {

    public PaperRequestHelper(Activity activity) {
        super(activity);
    }

    @Override
    protected String getUrl() {
        return "https://www.school-portal.example/apppocket/course/paper/getPaperPager";
    }
}
