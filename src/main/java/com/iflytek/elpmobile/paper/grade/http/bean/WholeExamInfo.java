/*
 * One exam as the exam list and the exam detail return it (keys in JsonKeys.ExamKeys): its id,
 * name, type and creation time, the total score, its subjects, and the flags that decide which
 * report, analysis and export entries the screens offer.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder filled through its setters. It is Serializable, so the whole object serializes only
 * if the SingleSubjectExamInfo elements in subjectScores are serializable too.
 */
public class WholeExamInfo implements Serializable {

    private String examId;
    private String examName;
    private String examType;
    private String examCreateDateTime;
    /**
     * The total is kept as text, not as a number. isHasScore looks only at whether this string is
     * empty.
     */
    private String scoreStr;
    /**
     * Full marks of the exam. It stays 0 if the setter is never called.
     */
    private float standardTotalScore;
    private boolean isFinal;
    private boolean singed;
    private boolean homeWork;
    private boolean showHomeWorkAnalysis;
    private boolean showExportOfflineReport;
    private boolean newType;
    private boolean hasExamReport;
    /**
     * Starts as an empty list, so getSubjectScores never returns null unless setSubjectScores is
     * given null.
     */
    private List<SingleSubjectExamInfo> subjectScores = new ArrayList<SingleSubjectExamInfo>();

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamCreateDateTime() {
        return examCreateDateTime;
    }

    public void setExamCreateDateTime(String examCreateDateTime) {
        this.examCreateDateTime = examCreateDateTime;
    }

    public String getScoreStr() {
        return scoreStr;
    }

    public void setScoreStr(String scoreStr) {
        this.scoreStr = scoreStr;
    }

    public float getStandardTotalScore() {
        return standardTotalScore;
    }

    public void setStandardTotalScore(float standardTotalScore) {
        this.standardTotalScore = standardTotalScore;
    }

    /**
     * An exam has a score when the total came back in the list.
     */
    public boolean isHasScore() {
        // TextUtils.isEmpty is true for both null and "", so both mean no score. A text such as
        // "0" still counts as a score.
        return !TextUtils.isEmpty(scoreStr);
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public boolean isSinged() {
        return singed;
    }

    public void setSinged(boolean singed) {
        this.singed = singed;
    }

    public boolean isHomeWork() {
        return homeWork;
    }

    public void setHomeWork(boolean homeWork) {
        this.homeWork = homeWork;
    }

    public boolean isShowHomeWorkAnalysis() {
        return showHomeWorkAnalysis;
    }

    public void setShowHomeWorkAnalysis(boolean showHomeWorkAnalysis) {
        this.showHomeWorkAnalysis = showHomeWorkAnalysis;
    }

    public boolean isShowExportOfflineReport() {
        return showExportOfflineReport;
    }

    public void setShowExportOfflineReport(boolean showExportOfflineReport) {
        this.showExportOfflineReport = showExportOfflineReport;
    }

    public boolean isNewType() {
        return newType;
    }

    public void setNewType(boolean newType) {
        this.newType = newType;
    }

    public boolean isHasExamReport() {
        return hasExamReport;
    }

    public void setHasExamReport(boolean hasExamReport) {
        this.hasExamReport = hasExamReport;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<SingleSubjectExamInfo> getSubjectScores() {
        return subjectScores;
    }

    /**
     * Keeps the reference it is given. Null is accepted, and getSubjectScores then returns null.
     */
    public void setSubjectScores(List<SingleSubjectExamInfo> subjectScores) {
        this.subjectScores = subjectScores;
    }
}
