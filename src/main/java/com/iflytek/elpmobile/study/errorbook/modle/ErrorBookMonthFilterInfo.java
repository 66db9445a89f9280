/*
 * One month option, matched by its time range rather than its name.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;

/**
 * 学期中的一个月份筛选项
 */
public class ErrorBookMonthFilterInfo implements Serializable {
    private String monthName;
    private long beginTime;
    private long endTime;

    public String getMonthName() {
        return monthName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ErrorBookMonthFilterInfo)) {
            return false;
        }
        ErrorBookMonthFilterInfo other = (ErrorBookMonthFilterInfo) o;
        // Comparing only beginTime and endTime lets a month from a newly loaded list match the
        // saved selection.
        return beginTime == other.beginTime && endTime == other.endTime;
    }

    @Override
    public int hashCode() {
        // XOR of the two bounds, truncated to int, so equal ranges always give equal hashes.
        return (int) (beginTime ^ endTime);
    }
}
