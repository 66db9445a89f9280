/*
 * Holds a course name with a getter and setter; DoingCourse and DoneCourse extend it.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Course implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
