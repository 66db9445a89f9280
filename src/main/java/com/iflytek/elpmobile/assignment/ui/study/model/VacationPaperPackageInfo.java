/*
 * Read-only progress of one subject in a vacation package: subject code and name, plus done and
 * total counts, such as doneCount 3 of allCount 10.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * 假期作业某一科的完成情况
 */
public class VacationPaperPackageInfo implements Serializable {
    private String subjectCode;
    private String subjectName;
    private int doneCount;
    private int allCount;

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getAllCount() {
        return allCount;
    }
}
