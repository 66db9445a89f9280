/*
 * Copy text plus a concrete ArrayList of SpecialCourseInfo; the getter hands out that same list,
 * so edits through it change this object.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SuperValueCourse implements Serializable {
    private String copywriting;
    private ArrayList<SpecialCourseInfo> courseList;

    public String getCopywriting() {
        return copywriting;
    }

    public ArrayList<SpecialCourseInfo> getCourseList() {
        return courseList;
    }
}
