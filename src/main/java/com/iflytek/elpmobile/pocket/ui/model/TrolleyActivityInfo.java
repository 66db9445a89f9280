/*
 * Activity description with current description and activity tag strings, a list of
 * SpecialCourseInfo courses and a list of GradeInfo grades; TrolleyInfo.CourseActivitysBean
 * carries the same two strings.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class TrolleyActivityInfo implements Serializable {
    private String currentDesc;
    private String currentActivityTag;
    private List<SpecialCourseInfo> courseDTOs;
    private List<GradeInfo> courseGrades;

    public String getCurrentDesc() {
        return currentDesc;
    }

    public String getCurrentActivityTag() {
        return currentActivityTag;
    }

    public List<SpecialCourseInfo> getCourseDTOs() {
        return courseDTOs;
    }

    public List<GradeInfo> getCourseGrades() {
        return courseGrades;
    }
}
