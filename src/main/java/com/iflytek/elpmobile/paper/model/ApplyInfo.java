/*
 * What a score complaint is about: the paper (topic set) and subject, the topic with its shown
 * title, the score given and the full score, the small topics it is made of (TopicScoreDTO, each
 * with its own score) and, for papers covering several subjects, the subjects to choose from.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder filled through setters. topicScoreDTOs starts as null while subjectDtos starts as
 * an empty list, so readers must null-check only the first.
 */
public class ApplyInfo {

    /**
     * 小题得分
     */
    public static class TopicScoreDTO implements Serializable {
        /**
         * These fields are set only by the constructor and have no setters, so a TopicScoreDTO
         * cannot change after it is made.
         */
        private int topicNumber;
        private String dispTitle;
        private float score;
        /**
         * Full score of this small topic, next to the score it received.
         */
        private float standScore;

        /**
         * score and standScore are both floats, so passing them in the wrong order still compiles
         * and silently swaps them.
         */
        public TopicScoreDTO(int topicNumber, String dispTitle, float score, float standScore) {
            this.topicNumber = topicNumber;
            this.dispTitle = dispTitle;
            this.score = score;
            this.standScore = standScore;
        }

        public int getTopicNumber() {
            return topicNumber;
        }

        public String getDispTitle() {
            return dispTitle;
        }

        public float getScore() {
            return score;
        }

        public float getStandScore() {
            return standScore;
        }
    }

    private String topicSetId;
    private String subjectCode;
    private String topicId;
    /**
     * Numeric position of the topic. dispTitle holds the title that is shown for it.
     */
    private int topicNumber;
    private String dispTitle;
    private float score;
    /**
     * Full score of the topic, the counterpart of score.
     */
    private float standardScore;
    /**
     * Null until setTopicScoreDTOs is called.
     */
    private List<TopicScoreDTO> topicScoreDTOs;
    /**
     * Declared as ArrayList, so the setter accepts only an ArrayList. The selected flag on each
     * ApplySubject lives inside this list.
     */
    private ArrayList<ApplySubject> subjectDtos = new ArrayList<ApplySubject>();

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getDispTitle() {
        return dispTitle;
    }

    public void setDispTitle(String dispTitle) {
        this.dispTitle = dispTitle;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(float standardScore) {
        this.standardScore = standardScore;
    }

    /**
     * May return null when no small topics were set.
     */
    public List<TopicScoreDTO> getTopicScoreDTOs() {
        return topicScoreDTOs;
    }

    public void setTopicScoreDTOs(List<TopicScoreDTO> topicScoreDTOs) {
        this.topicScoreDTOs = topicScoreDTOs;
    }

    /**
     * Returns the live list, so selection changes made on its elements affect this object.
     */
    public ArrayList<ApplySubject> getSubjectDtos() {
        return subjectDtos;
    }

    public void setSubjectDtos(ArrayList<ApplySubject> subjectDtos) {
        this.subjectDtos = subjectDtos;
    }
}
