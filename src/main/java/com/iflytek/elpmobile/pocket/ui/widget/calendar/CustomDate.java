/*
 * Year, month (1 to 12) and day value. today, getTimeInMillis and addMonths convert to and from
 * java.util.Calendar, whose months are 0-based, hence the +1 and -1.
 */
package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 日历中的一天，month从1开始
 */
public class CustomDate implements Serializable {

    private int year;
    private int month;
    private int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CustomDate today() {
        Calendar c = Calendar.getInstance();
        return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** 当天0点的毫秒数 */
    public long getTimeInMillis() {
        Calendar c = Calendar.getInstance();
        // clear drops the time of day, so the result is midnight of that day in the default time
        // zone.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** 移动若干个月，日期保留在当月范围内 */
    public CustomDate addMonths(int months) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Shifts from day 1 so Calendar never rolls into the following month, then clamps the day;
        // e.g. day 31 moved into a 28-day month becomes day 28.
        c.set(year, month - 1, 1);
        c.add(Calendar.MONTH, months);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, Math.min(day, maxDay));
    }
}
