/*
 * A grade entry that extends BaseBeanStudyInfo with two subject lists, courseSubjects and
 * subjects, both read-only and null until filled.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class GradeInfo extends BaseBeanStudyInfo implements Serializable {
    private List<SubjectInfo> courseSubjects;
    private List<SubjectInfo> subjects;

    /** 选择年级对话框里年级是第2类（0空白头部、1学段标题） */
    public GradeInfo() {
        setBaseBeanType(2);
    }

    public List<SubjectInfo> getCourseSubjects() {
        return courseSubjects;
    }

    public List<SubjectInfo> getSubjects() {
        return subjects;
    }
}
