/*
 * Which learning plan a page is about: the exam and paper it was made from and its subject.
 */
package com.iflytek.elpmobile.paper.ui.individualization.model;

import java.io.Serializable;

/**
 * Serializable so a whole plan can travel as one value, as StudyPlanAnchorView does when it hands
 * the plan to the anchor practice screen; every field stays null until its setter is called, and
 * callers read the exam and subject from it before any request is sent.
 */
public class StudyPlanInfo implements Serializable {

    private String examId;
    private String paperId;
    private String subjectCode;
    private String subjectName;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
