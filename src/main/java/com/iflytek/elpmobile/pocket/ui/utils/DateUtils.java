/*
 * Time helpers: formatTime passes straight through to TimeFormatUtils, and getDayOfWeek reads the
 * weekday of an instant.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import java.util.Calendar;

public final class DateUtils {

    public static final String TIME_FORMAT = "HH:mm";

    private DateUtils() {
    }

    public static String formatTime(String pattern, long time) {
        return TimeFormatUtils.formatTime(pattern, time);
    }

    /** Calendar.DAY_OF_WEEK：周日为1，周六为7 */
    public static int getDayOfWeek(long time) {
        // Uses the device's default time zone, so the same instant can fall on different weekdays
        // on different devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
