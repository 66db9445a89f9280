/*
 * Turns timestamps into short Chinese relative-time labels and falls back to a formatted date when
 * the gap is too large or negative. The first two methods place the age of one timestamp, measured
 * against the current clock, into fixed coarse labels. The last two compare two supplied times and
 * produce minute or hour counts, and one of them adds an update marker. All of them work in whole
 * seconds, and the date fallback uses SimpleDateFormat with the default time zone.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeTimeFormatter {
    private static final String JUST_NOW_TEXT = "刚刚";

    private static final String ONE_HOUR_AGO_TEXT = "1小时前";
    private static final String SIX_HOURS_AGO_TEXT = "6小时前";
    private static final String TWELVE_HOURS_AGO_TEXT = "12小时前";
    private static final String MINUTES_AGO_SUFFIX = "分钟前";
    private static final String HOURS_AGO_SUFFIX = "小时前";
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static final long TWO_HOURS_IN_SECONDS = 2 * SECONDS_PER_HOUR;
    private static final long SEVEN_HOURS_IN_SECONDS = 7 * SECONDS_PER_HOUR;
    private static final long THIRTEEN_HOURS_IN_SECONDS = 13 * SECONDS_PER_HOUR;
    private static final long SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;

    /**
     * 返回时间刚刚，一小时前，6小时前，12 小时前。超出13小时后返回 MM-dd
     *
     * @param timeMillis 毫秒时间
     */
    public static String getDateOrRelativeTime(long timeMillis) {
        // The MM-dd date is the default and is kept for future timestamps (negative delta) and for
        // ages of thirteen hours or more.
        String result = new SimpleDateFormat("MM-dd").format(new Date(timeMillis));

        // Integer division truncates to whole seconds. The buckets are coarse: 90 minutes ago
        // gives a delta of 5400, which is under TWO_HOURS_IN_SECONDS (7200), so the result is
        // ONE_HOUR_AGO_TEXT; 3 hours gives 10800, which is under 25200, so the result is
        // SIX_HOURS_AGO_TEXT.
        long delta = (System.currentTimeMillis() - timeMillis) / 1000;

        if (delta >= 0) {
            if (delta < SECONDS_PER_HOUR) {
                result = JUST_NOW_TEXT;
            } else if (delta < TWO_HOURS_IN_SECONDS) {
                result = ONE_HOUR_AGO_TEXT;
            } else if (delta < SEVEN_HOURS_IN_SECONDS) {
                result = SIX_HOURS_AGO_TEXT;
            } else if (delta < THIRTEEN_HOURS_IN_SECONDS) {
                result = TWELVE_HOURS_AGO_TEXT;
            }
        }

        return result;
    }

    public static String getDateOrRelativeTimeFromSeconds(long timeSeconds) {
        // Uses the same buckets as getDateOrRelativeTime, but the input is in seconds and is
        // multiplied by 1000 before formatting and comparing.
        String result = new SimpleDateFormat("MM-dd").format(new Date(timeSeconds * 1000));

        long delta = (System.currentTimeMillis() - timeSeconds * 1000) / 1000;

        if (delta >= 0) {
            if (delta < SECONDS_PER_HOUR) {
                result = JUST_NOW_TEXT;
            } else if (delta < TWO_HOURS_IN_SECONDS) {
                result = ONE_HOUR_AGO_TEXT;
            } else if (delta < SEVEN_HOURS_IN_SECONDS) {
                result = SIX_HOURS_AGO_TEXT;
            } else if (delta < THIRTEEN_HOURS_IN_SECONDS) {
                result = TWELVE_HOURS_AGO_TEXT;
            }
        }

        return result;
    }

    public static String getRelativeTimeText(long earlierTime, long laterTime) {
        //相对时间
        String result = new SimpleDateFormat("MM-dd HH:mm").format(new Date(laterTime));

        // Each time is truncated to seconds before subtracting. A label is produced only when
        // earlierTime is not smaller than laterTime; otherwise laterTime is shown as MM-dd HH:mm.
        long delta = earlierTime / 1000 - laterTime / 1000; //秒

        if (delta >= 0) {
            try {
                if (delta < SECONDS_PER_MINUTE) {
                    result = JUST_NOW_TEXT;
                } else if (delta < 30 * SECONDS_PER_MINUTE) {
                    result = delta / SECONDS_PER_MINUTE + MINUTES_AGO_SUFFIX;
                } else if (delta < SECONDS_PER_HOUR) {
                    result = "30" + MINUTES_AGO_SUFFIX;
                } else if (delta < SECONDS_PER_DAY) {
                    result = delta / SECONDS_PER_HOUR + HOURS_AGO_SUFFIX;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    public static String getRelativeTimeTextWithUpdate(long earlierTime, long lastUpdateTime, long laterTime) {
        //相对时间
        String result = new SimpleDateFormat("MM-dd HH:mm").format(new Date(laterTime));

        long earlierTimeSeconds = earlierTime / 1000;
        long lastUpdateTimeSeconds = lastUpdateTime / 1000;
        long laterTimeSeconds = laterTime / 1000;

        long delta = earlierTimeSeconds - laterTimeSeconds; //秒

        if (delta >= 0) {
            try {
                if (delta < SECONDS_PER_MINUTE) {
                    // Under a minute, the "更新" suffix is added only when laterTime, in seconds, is
                    // strictly after lastUpdateTime; the other buckets ignore lastUpdateTime.
                    if (laterTimeSeconds > lastUpdateTimeSeconds) {
                        result = JUST_NOW_TEXT + "更新";
                    } else {
                        result = JUST_NOW_TEXT;
                    }
                } else if (delta < 30 * SECONDS_PER_MINUTE) {
                    result = delta / SECONDS_PER_MINUTE + MINUTES_AGO_SUFFIX;
                } else if (delta < SECONDS_PER_HOUR) {
                    result = "30" + MINUTES_AGO_SUFFIX;
                } else if (delta < SECONDS_PER_DAY) {
                    result = delta / SECONDS_PER_HOUR + HOURS_AGO_SUFFIX;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }
}
