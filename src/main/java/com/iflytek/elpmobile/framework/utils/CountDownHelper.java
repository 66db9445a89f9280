package com.iflytek.elpmobile.framework.utils;

import android.os.CountDownTimer;

/**
 * A countdown that ticks every interval until the time is up (see CountDownTimer).
 */
public abstract class CountDownHelper extends CountDownTimer {

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
