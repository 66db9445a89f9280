/*
 * Requests the current user's delivery address list; the class only supplies the endpoint and adds
 * no parameters.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;

/**
 * 我的收货地址列表
 */
public class DeliveryAddressHelper extends BasePresenter2 {

    public DeliveryAddressHelper(Activity activity) {
        super(activity);
    }

    @Override
    protected String getUrl() {
        return "https://www.learning-platform.example/apppocket/course/user/getAddresses";
    }
}
