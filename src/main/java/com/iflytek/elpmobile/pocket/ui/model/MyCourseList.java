/*
 * Holds three separate course lists, each of its own element type: TodayCourse, DoingCourse and
 * DoneCourse. Any of them may be null, since no field is initialised here.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class MyCourseList implements Serializable {
    private List<TodayCourse> todayCourses;
    private List<DoingCourse> doingCourses;
    private List<DoneCourse> doneCourses;

    public List<TodayCourse> getTodayCourses() {
        return todayCourses;
    }

    public List<DoingCourse> getDoingCourses() {
        return doingCourses;
    }

    public List<DoneCourse> getDoneCourses() {
        return doneCourses;
    }
}
