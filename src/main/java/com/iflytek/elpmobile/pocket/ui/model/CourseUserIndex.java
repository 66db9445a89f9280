/*
 * Holds a user's course phases, each carrying its grades, plus two public position ints and a
 * customSchool flag; getGradeInfoList flattens the phases into one grade list.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseUserIndex implements Serializable {
    public int customPosition;
    public int homePosition;
    private boolean customSchool;
    private List<PhaseInfo> coursePhases;
    /** 各学段的年级依次排列；includeAll为false时去掉代表"全部"的年级（编码00） */
    public List<GradeInfo> getGradeInfoList(boolean includeAll) {
        // A new list is built on every call, so callers may change it without touching
        // coursePhases, though the GradeInfo objects in it are shared; with null coursePhases the
        // result is empty, never null.
        List<GradeInfo> grades = new java.util.ArrayList<>();
        if (coursePhases != null) {
            for (PhaseInfo phase : coursePhases) {
                // Phases with no grade list are skipped instead of failing. Example: grades with
                // codes 00, 01 and 02 across two phases, with includeAll false, give [01, 02].
                if (phase.getCourseGrades() == null) {
                    continue;
                }
                for (GradeInfo grade : phase.getCourseGrades()) {
                    if (includeAll || !"00".equals(grade.getCode())) {
                        grades.add(grade);
                    }
                }
            }
        }
        return grades;
    }

    public boolean isCustomSchool() {
        return customSchool;
    }

    public void setCustomSchool(boolean customSchool) {
        this.customSchool = customSchool;
    }

    public List<PhaseInfo> getCoursePhases() {
        return coursePhases;
    }

    public void setCoursePhases(List<PhaseInfo> coursePhases) {
        this.coursePhases = coursePhases;
    }
}
