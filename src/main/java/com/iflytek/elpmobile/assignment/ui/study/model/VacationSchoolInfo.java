/*
 * School record with an id and a name; only the name has a getter.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * 布置了假期作业的学校
 */
public class VacationSchoolInfo implements Serializable {
    private String schoolId;
    private String schoolName;

    public String getSchoolName() {
        return schoolName;
    }
}
