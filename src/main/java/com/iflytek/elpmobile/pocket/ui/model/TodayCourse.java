/*
 * Extends Course and adds id, title, teacher name, begin and end times, an int live status and a
 * viewed flag, all read-only. The getters read only the fields declared in this class.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class TodayCourse extends Course implements Serializable {
    private String id;
    private String title;
    private String teacherName;
    private long beginTime;
    private long endTime;
    private int liveStatus;
    private boolean viewed;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public boolean isViewed() {
        return viewed;
    }
}
