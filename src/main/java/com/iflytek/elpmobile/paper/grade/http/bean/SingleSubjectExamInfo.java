/*
 * One subject of an exam: its code, name and type, the paper (topic set) that holds its topics,
 * its publish time and whether a score complaint is still open. The all-subjects entry that the
 * screens put in front uses code "00".
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import com.iflytek.elpmobile.paper.utils.SubjectType;

import java.io.Serializable;

public class SingleSubjectExamInfo implements Serializable {

    private String examId;
    private String examName;
    private String subjectCode;
    private String subjectName;
    private SubjectType subjectType;
    private String topicSetId;
    private String score;
    private long examPublishTime;
    private boolean complain;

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

    public SubjectType getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(SubjectType subjectType) {
        this.subjectType = subjectType;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getExamPublishTime() {
        return examPublishTime;
    }

    public void setExamPublishTime(long examPublishTime) {
        this.examPublishTime = examPublishTime;
    }

    /**
     * 是否可以申诉
     */
    public boolean isComplain() {
        return complain;
    }

    public void setComplain(boolean complain) {
        this.complain = complain;
    }
}
