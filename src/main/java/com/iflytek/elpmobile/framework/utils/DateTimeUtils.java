package com.iflytek.elpmobile.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as text.
 */
public class DateTimeUtils {

    /** The date patterns the screens use. */
    public enum DateFormater {
        DD("yyyy-MM-dd"), NORMAL("yyyy-MM-dd HH:mm"), SS("yyyy-MM-dd HH:mm:ss");

        private final String value;

        DateFormater(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** A time (ms since 1970) in the given pattern. */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(String pattern, long time) {
        return formatDate(time, pattern);
    }

    /** A time given as the text of its milliseconds; other text throws NumberFormatException. */
    public static String formatDate(String pattern, String time) {
        return formatDate(Long.parseLong(time.trim()), pattern);
    }

    /** Milliseconds as "mm:ss" ("h:mm:ss" from an hour on). */
    public static String formatTime(int millis) {
        return formatDuration(millis / 1000);
    }

    /** Seconds as "mm:ss" ("h:mm:ss" from an hour on). */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** The time a date text stands for in the given pattern; 0 when it does not parse. */
    public static long parseToMillis(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Whole days from one time to another. */
    public static long getDaysBetween(long from, long to) {
        return (to - from) / (24L * 3600 * 1000);
    }

    /** The length of a span as minutes, e.g. "45分钟". */
    public static String getDuration(long begin, long end) {
        return Math.max(0, (end - begin) / 60000) + "分钟";
    }

    /** A span as "MM-dd HH:mm-HH:mm". */
    public static String formatTimeRange(long begin, long end) {
        return formatDate(begin, "MM-dd HH:mm") + "-" + formatDate(end, "HH:mm");
    }

    /** How long ago a time was, from now: "刚刚", "5分钟前", "3小时前", "2天前", or its date. */
    public static String getTimeDiffText(long now, long time) {
        long minutes = (now - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return formatDate(time, DateFormater.DD.getValue());
    }
}
