/*
 * A phase code and name with its list of GradeInfo entries; code and the grade list can be
 * replaced through setters, while name stays read-only.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class PhaseInfo implements Serializable {
    private String code;
    private String name;
    private List<GradeInfo> courseGrades;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public List<GradeInfo> getCourseGrades() {
        return courseGrades;
    }

    public void setCourseGrades(List<GradeInfo> courseGrades) {
        this.courseGrades = courseGrades;
    }
}
