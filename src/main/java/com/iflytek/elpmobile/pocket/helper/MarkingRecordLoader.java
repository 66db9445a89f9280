/*
 * Requests the photo marking record list; only the endpoint is defined here.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;

/**
 * 拍照批改记录
 */
public class MarkingRecordLoader extends BasePresenter2 {

    public MarkingRecordLoader(Activity activity) {
        super(activity);
    }

    @Override
    protected String getUrl() {
        return "https://www.learning-platform.example/apppocket/answer/getRecords";
    }
}
