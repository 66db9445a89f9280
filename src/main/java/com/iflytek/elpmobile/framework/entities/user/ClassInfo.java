package com.iflytek.elpmobile.framework.entities.user;

/**
 * The class a student is in, with its grade.
 */
public class ClassInfo {

    private String id;
    private String name;
    private String gradeCode;

    public String getGradeCode() {
        return gradeCode;
    }
}
