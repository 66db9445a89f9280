/*
 * One term option with its month list. Its identity comes from the term's begin and end times, and
 * a transient selected flag marks the term chosen in the filter.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 学期筛选项，由 getTermInfos 接口返回，含该学期的月份
 */
public class ErrorBookTermFilterInfo implements Serializable {
    private String termName;
    private String termTime;
    private long termBeginTime;
    private long termEndTime;
    /**
     * May be null; ErrorBookFilterGridAdapter then shows no month cells.
     */
    private List<ErrorBookMonthFilterInfo> months;
    /**
     * A UI-only flag set by the filter grid. It is transient, so Gson and Java serialization skip
     * it, and it is not part of equals.
     */
    private transient boolean selected;

    public String getTermName() {
        return termName;
    }

    public String getTermTime() {
        return termTime;
    }

    public long getTermBeginTime() {
        return termBeginTime;
    }

    public long getTermEndTime() {
        return termEndTime;
    }

    public List<ErrorBookMonthFilterInfo> getMonths() {
        return months;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ErrorBookTermFilterInfo)) {
            return false;
        }
        ErrorBookTermFilterInfo other = (ErrorBookTermFilterInfo) o;
        return termBeginTime == other.termBeginTime && termEndTime == other.termEndTime;
    }

    @Override
    public int hashCode() {
        return (int) (termBeginTime ^ termEndTime);
    }
}
