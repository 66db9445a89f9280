/*
 * Formats millisecond times for display.
 */
package com.iflytek.icola.lib_utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Used by the one-argument formatData, e.g. a date and time to the minute, with no seconds.
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    public static String formatData(long time) {
        return formatData(DEFAULT_PATTERN, time);
    }

    public static String formatData(String pattern, long time) {
        // Each call makes a new formatter with the Chinese locale. time is in epoch milliseconds.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
