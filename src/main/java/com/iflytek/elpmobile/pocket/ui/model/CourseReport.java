package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * Summarizes a course report: its name and report url, a time window, a modeType int, a longCourse
 * flag, lecturers and one LessonReport per lesson. All fields are read-only once filled.
 */
public class CourseReport implements Serializable {
    private String courseName;
    private String courseReportUrl;
    private long beginTime;
    private long endTime;
    private int modeType;
    private boolean longCourse;
    private List<LectureInfo> lectures;
    /**
     * Null rather than empty when unset, so callers must check before iterating.
     */
    private List<LessonReport> lessonReport;

    public String getCourseName() {
        return courseName;
    }

    public String getCourseReportUrl() {
        return courseReportUrl;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getModeType() {
        return modeType;
    }

    public boolean isLongCourse() {
        return longCourse;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public List<LessonReport> getLessonReport() {
        return lessonReport;
    }
}
