/*
 * Collects one practice session: time spent, subject code, set category and name, plus
 * per-question AnswerInfo entries. The list starts empty, and getTopicDTOList returns that same
 * list, so callers add answers to it directly since there is no setter.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次练习的记录：用时、科目、练习类别和各题作答
 */
public class StudyRecordInfo implements Serializable {
    private long spendTime;
    private String subjectCode;
    private String topicSetCategory;
    private String topicSetName;
    private List<AnswerInfo> topicDTOList = new ArrayList<AnswerInfo>();

    public void setSpendTime(long spendTime) {
        this.spendTime = spendTime;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setTopicSetCategory(String topicSetCategory) {
        this.topicSetCategory = topicSetCategory;
    }

    public void setTopicSetName(String topicSetName) {
        this.topicSetName = topicSetName;
    }

    public List<AnswerInfo> getTopicDTOList() {
        return topicDTOList;
    }
}
