/*
 * Holds one small question's practice entry as strings: the answer, its position in the paper, the
 * module name and the answer time. Like AnswerInfo, it has only setters and is Serializable;
 * nothing in this class reads the fields back.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * 一道小题的练习记录（答案、题序、所在模块和作答时间）
 */
public class UserTopicPracticeInfo implements Serializable {
    private String answer;
    private String topicId;
    private String topicSort;
    private String smallTopicSort;
    private String moduleName;
    private String answerTime;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicSort(String topicSort) {
        this.topicSort = topicSort;
    }

    public void setSmallTopicSort(String smallTopicSort) {
        this.smallTopicSort = smallTopicSort;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }
}
