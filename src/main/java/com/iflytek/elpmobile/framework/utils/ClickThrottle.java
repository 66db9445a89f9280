package com.iflytek.elpmobile.framework.utils;

import android.os.SystemClock;

/**
 * Tells whether enough time has passed since the last recorded click.
 */
public class ClickThrottle {

    private long last;

    public boolean isIntervalPassed(long interval) {
        return SystemClock.elapsedRealtime() - last >= interval;
    }

    public void record() {
        last = SystemClock.elapsedRealtime();
    }
}
