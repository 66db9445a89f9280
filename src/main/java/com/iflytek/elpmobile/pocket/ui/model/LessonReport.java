package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * Describes one lesson's report: id, title, reportUrl, a sort int, a time window, whether the
 * report is generated, and whether it was viewed.
 */
public class LessonReport implements Serializable {
    private String id;
    private String title;
    private String reportUrl;
    private int sort;
    private long beginTime;
    private long endTime;
    /**
     * reportGened is public yet also has hasReportGened and setReportGened, so code can change it
     * either way; viewed is private and changes only through its setter.
     */
    public boolean reportGened;
    private boolean viewed;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getSort() {
        return sort;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean hasReportGened() {
        return reportGened;
    }

    public void setReportGened(boolean reportGened) {
        this.reportGened = reportGened;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }
}
