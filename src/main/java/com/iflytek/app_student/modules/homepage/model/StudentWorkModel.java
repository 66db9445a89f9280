/*
 * Read-only score record with a numeric type, a score kept as a String rather than a number, and a
 * condition string.
 */
package com.iflytek.app_student.modules.homepage.model;

/**
 * 作业得分情况
 */
public class StudentWorkModel {
    private int type;
    private String score;
    private String condition;

    public int getType() {
        return type;
    }

    public String getScore() {
        return score;
    }

    public String getCondition() {
        return condition;
    }

}
