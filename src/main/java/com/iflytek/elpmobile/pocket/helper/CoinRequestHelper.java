/*
 * Requests the coin tasks and balance by default, or the coin record list once record mode is
 * switched on; only the endpoint changes.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.base.BasePresenter2;

/**
 * 麦子：默认取麦子任务和余额，记录模式下取麦子明细
 */
public class CoinRequestHelper extends BasePresenter2 {

    private boolean recordMode = false;

    public CoinRequestHelper(Activity activity) {
        super(activity);
    }

    /**
     * getUrl reads this flag each time it is called, so set it before the request is made.
     */
    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
    }

    @Override
    protected String getUrl() {
        return recordMode ? "https://www.learning-platform.example/apppocket/coin/getCoinRecords"
                : "https://www.learning-platform.example/apppocket/coin/getMyCoin";
    }
}
