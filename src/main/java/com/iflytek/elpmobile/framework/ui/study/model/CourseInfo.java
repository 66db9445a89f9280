package com.iflytek.elpmobile.framework.ui.study.model;

import java.util.ArrayList;

/**
 * A unit (or lesson) of a textbook in the knowledge map, with its lessons.
 */
public class CourseInfo {

    private String name;
    private ArrayList<CourseInfo> courses = new ArrayList<CourseInfo>();

    public String getName() {
        return name;
    }

    public ArrayList<CourseInfo> getCourses() {
        return courses;
    }
}
