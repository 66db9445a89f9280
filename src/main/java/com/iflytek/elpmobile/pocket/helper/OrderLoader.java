/*
 * Requests the current user's order list; only the endpoint is defined here.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;

/**
 * 我的订单
 */
public class OrderLoader extends BasePresenter2 {

    public OrderLoader(Activity activity) {
        super(activity);
    }

    @Override
    protected String getUrl() {
        return "https://www.learning-platform.example/apppocket/pay/course/getOrders";
    }
}
