/*
 * Serializable holder for the parameters that start a study product. It has one getter and setter
 * pair per field and no other logic, so nothing is checked or derived when a value is set.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the stream version is computed from the class structure.
 * Adding, removing or retyping a field therefore changes the serialized form that previously
 * written data must match.
 */
public class ProductStartParams implements Serializable {
    private int costTime;

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public String getTopicPackId() {
        return topicPackId;
    }

    public void setTopicPackId(String topicPackId) {
        this.topicPackId = topicPackId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPersonalizedhomework() {
        return personalizedhomework;
    }

    public void setPersonalizedhomework(String personalizedhomework) {
        this.personalizedhomework = personalizedhomework;
    }

    /**
     * Only this accessor pair reads or writes isLatexLoad. A new instance returns true here until
     * setIsLatexLoad(false) is called.
     */
    public boolean isIsLatexLoad() {
        return isLatexLoad;
    }

    public void setIsLatexLoad(boolean isLatexLoad) {
        this.isLatexLoad = isLatexLoad;
    }

    /**
     * A new instance returns false here until setIsStsUpload(true) is called.
     */
    public boolean isIsStsUpload() {
        return isStsUpload;
    }

    public void setIsStsUpload(boolean isStsUpload) {
        this.isStsUpload = isStsUpload;
    }


    /**
     * topicPackId and topicPackageId (below) are separate fields with separate accessors. Setting
     * one leaves the other unchanged, so callers must set the one the reader expects.
     */
    private String topicPackId;
    private String subjectId;
    private int topicCount;
    private String type;
    private String module;
    private String mode;
    private String personalizedhomework;
    /**
     * This field's initializer runs at construction, so the default holds even when only the other
     * setters are called.
     */
    private boolean isLatexLoad = true;
    private boolean isStsUpload = false;

    /**
     * homeworkId, topicPackageId and paperId are declared next to their accessors rather than with
     * the other fields. Like the other String fields, they stay null until set.
     */
    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    private String homeworkId;

    public String getTopicPackageId() {
        return topicPackageId;
    }

    public void setTopicPackageId(String topicPackageId) {
        this.topicPackageId = topicPackageId;
    }

    private String topicPackageId;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    private String paperId;


}
