/*
 * Gives the current time in milliseconds, corrected by an offset from the server clock that is
 * shared by all callers. The singleton holds no state.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

/**
 * 当前时间。服务端时间与本机时间的差值由setServerTime校正，未校正时即本机时间。
 */
public final class TimeUtils2 {

    private static final TimeUtils2 INSTANCE = new TimeUtils2();

    private static long offset = 0;

    private TimeUtils2() {
    }

    public static TimeUtils2 getInstance() {
        return INSTANCE;
    }

    public static void setServerTime(long serverTime) {
        // Example: a server time 5000 ms ahead of the device clock sets the offset to 5000, which
        // getCurrentTime then adds.
        offset = serverTime - System.currentTimeMillis();
    }

    /** 毫秒 */
    public static long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
