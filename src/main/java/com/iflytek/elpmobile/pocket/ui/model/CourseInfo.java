/*
 * Describes one course item with id, title, a begin and end time, a liveStatus int and a progress
 * string. Only viewed has a setter, so it is the one field code can change after the object is
 * filled. Lession extends this class.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class CourseInfo implements Serializable {
    private String id;
    private String title;
    private long beginTime;
    private long endTime;
    private int liveStatus;
    private String progress;
    private boolean viewed;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public String getProgress() {
        return progress;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }
}
