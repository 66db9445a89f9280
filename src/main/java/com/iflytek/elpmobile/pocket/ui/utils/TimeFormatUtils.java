/*
 * Formats and parses course times with a Chinese-locale SimpleDateFormat in the device's default
 * time zone. The range formatters decide how much of the end time to show by checking whether
 * begin and end fall on the same calendar day or in the same year.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 课程时间的显示格式
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    public static String formatTime(String pattern, long time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static long parseTime(String time, String pattern) throws ParseException {
        // Throws ParseException when the start of the text does not fit the pattern.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
    }

    private static boolean sameDay(long begin, long end) {
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(begin);
        Calendar e = Calendar.getInstance();
        e.setTimeInMillis(end);
        // The same day means the same year and the same day-of-year in the default zone, so two
        // times 23:59 and 00:01 apart on different days count as different days.
        return b.get(Calendar.YEAR) == e.get(Calendar.YEAR) && b.get(Calendar.DAY_OF_YEAR) == e.get(Calendar.DAY_OF_YEAR);
    }

    /** 同一天："MM月dd日 HH:mm-HH:mm"；跨天："MM月dd日 HH:mm-MM月dd日 HH:mm" */
    public static String formatTimeRange(long begin, long end) {
        // On one day only the clock time of the end is shown; otherwise the end also gets month
        // and day.
        if (sameDay(begin, end)) {
            return formatTime("MM月dd日 HH:mm", begin) + "-" + formatTime("HH:mm", end);
        }
        return formatTime("MM月dd日 HH:mm", begin) + "-" + formatTime("MM月dd日 HH:mm", end);
    }

    /** "yyyy.MM.dd-MM.dd"，跨年时结束日期也带年份 */
    public static String formatDateRange(long begin, long end) {
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(begin);
        Calendar e = Calendar.getInstance();
        e.setTimeInMillis(end);
        // A range with both ends in one year ends with month and day only; if the end falls in the
        // next year, the end also gets its year.
        String endPattern = b.get(Calendar.YEAR) == e.get(Calendar.YEAR) ? "MM.dd" : "yyyy.MM.dd";
        return formatTime("yyyy.MM.dd", begin) + "-" + formatTime(endPattern, end);
    }

    /** 开售时间 */
    public static String formatSaleTime(long saleTime) {
        return formatTime("MM月dd日 HH:mm", saleTime) + "开售";
    }
}
