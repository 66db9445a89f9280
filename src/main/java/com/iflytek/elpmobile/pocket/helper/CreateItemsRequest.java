/*
 * Supplies the fixed endpoint for a BasePresenter2 request that fetches created items; it adds no
 * request parameters of its own.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;

public class CreateItemsRequest extends BasePresenter2{

    public CreateItemsRequest(Activity context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        return "https://www.school-portal.example/apppocket/topStudent/getCreateItems";
    }

}
