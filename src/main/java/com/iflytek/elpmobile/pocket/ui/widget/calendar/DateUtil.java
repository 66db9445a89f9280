/*
 * Static calendar helpers taking a year and a 1-based month; each builds a java.util.Calendar
 * cleared of the time of day, so only the date fields count.
 */
package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import java.util.Calendar;

public final class DateUtil {

    private DateUtil() {
    }

    /** 按年月比较，同一个月为0 */
    public static int compare(CustomDate a, CustomDate b) {
        // Counts months as year*12+month; e.g. year 2, month 3 is 27. Ordering is therefore by
        // year, then month, and the day is ignored.
        int ma = a.getYear() * 12 + a.getMonth();
        int mb = b.getYear() * 12 + b.getMonth();
        return ma < mb ? -1 : (ma == mb ? 0 : 1);
    }

    /** time是否在date这一天 */
    public static boolean equalCustomDate(CustomDate date, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR) == date.getYear() && c.get(Calendar.MONTH) + 1 == date.getMonth()
                && c.get(Calendar.DAY_OF_MONTH) == date.getDay();
    }

    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 当月1日是星期几，周日为0 */
    public static int getFirstWeekday(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives Sunday 0 to
        // Saturday 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
