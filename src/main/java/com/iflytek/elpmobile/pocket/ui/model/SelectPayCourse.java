/*
 * Groups a main course, a list of further courses and a list of Discount entries, each a course id
 * string and an int value.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class SelectPayCourse implements Serializable {
    private SpecialCourseInfo course;
    private List<SpecialCourseInfo> pCourses;
    private List<Discount> discount;

    public SpecialCourseInfo getCourse() {
        return course;
    }

    public List<SpecialCourseInfo> getPCourses() {
        return pCourses;
    }

    public void setpCourses(List<SpecialCourseInfo> pCourses) {
        this.pCourses = pCourses;
    }

    public List<Discount> getDiscount() {
        return discount;
    }

    /**
     * A Discount names its course only by a courseId string; nothing here links it to course or to
     * entries of pCourses.
     */
    public static class Discount implements Serializable {
        private String courseId;
        private int value;

        public String getCourseId() {
            return courseId;
        }

        public int getValue() {
            return value;
        }
    }
}
