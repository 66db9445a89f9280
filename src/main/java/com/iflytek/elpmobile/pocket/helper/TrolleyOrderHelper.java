/*
 * Requests the contents of the shopping cart; only the endpoint is defined here.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;

/**
 * 购物车内容
 */
public class TrolleyOrderHelper extends BasePresenter2 {

    public TrolleyOrderHelper(Activity activity) {
        super(activity);
    }

    @Override
    protected String getUrl() {
        return "https://www.learning-platform.example/apppocket/shopping/user/getCart";
    }
}
