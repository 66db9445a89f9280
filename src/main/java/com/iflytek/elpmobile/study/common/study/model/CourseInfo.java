/*
 * A chapter node that can nest child sections of the same type to any depth; getCourses returns
 * null when the JSON has none.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教材的章节（可嵌套小节）
 */
public class CourseInfo implements Serializable {
    private String name;
    private ArrayList<CourseInfo> courses;

    public String getName() {
        return name;
    }

    public ArrayList<CourseInfo> getCourses() {
        return courses;
    }
}
