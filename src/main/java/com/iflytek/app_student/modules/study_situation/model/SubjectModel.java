/*
 * Holds a subject code and a name, set only through the setters; both stay null until set.
 */
package com.iflytek.app_student.modules.study_situation.model;

/**
 * 科目
 */
public class SubjectModel {
    private String subjectCode;
    private String subjectName;

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

}
