/*
 * Read-only branch record with school name, branch name and task id. It is Serializable so
 * VacationHomeWorkStudyActivity can read it from the intent's "branchinfo" extra.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * 假期作业的分校：学校、分校名和对应的假期作业任务
 */
public class VacationBranchInfo implements Serializable {
    private String schoolName;
    private String branchName;
    private String branchTaskId;

    public String getSchoolName() {
        return schoolName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchTaskId() {
        return branchTaskId;
    }
}
