/*
 * Extends Course's name with an id, a time window, notToWatchLessionCount and lecturers, all
 * read-only; unlike DoingCourse it carries no total count, so no ratio can be formed from this
 * object alone.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class DoneCourse extends Course implements Serializable {
    private String id;
    private long beginTime;
    private long endTime;
    private int notToWatchLessionCount;
    private List<LectureInfo> lectures;

    public String getId() {
        return id;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getNotToWatchLessionCount() {
        return notToWatchLessionCount;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }
}
