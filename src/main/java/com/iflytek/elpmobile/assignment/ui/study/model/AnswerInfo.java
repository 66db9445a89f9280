/*
 * Holds one small question's answer and the identifiers that place it in a paper, all as strings.
 * Fields are only written through setters and there are no getters. The class is Serializable, and
 * StudyRecordInfo collects these objects in its topicDTOList.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * 练习记录中一道小题的作答
 */
public class AnswerInfo implements Serializable {
    private String answer;
    private String topicTypeId;
    private String topicId;
    private String topicNumber;
    private String topicSort;
    private String smallTopicSort;
    private String topicVersion;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setTopicTypeId(String topicTypeId) {
        this.topicTypeId = topicTypeId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }

    public void setTopicSort(String topicSort) {
        this.topicSort = topicSort;
    }

    public void setSmallTopicSort(String smallTopicSort) {
        this.smallTopicSort = smallTopicSort;
    }

    public void setTopicVersion(String topicVersion) {
        this.topicVersion = topicVersion;
    }
}
