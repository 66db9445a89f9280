/*
 * Serializable record of one sub-question and the student's answer to it: ids, numbering, type,
 * answer text, score, time spent, correctness and the attached answer resources. bigSort,
 * showSort, sendH5BigSort and sendH5SmallSort have getters but no setters, so they keep 0 or null
 * unless the object was restored from a serialized form. isAnswer decides from the answer text and
 * resource list whether the sub-question counts as answered.
 */
package com.iflytek.icola.lib_base.net.upload.model;

import java.util.List;
import java.util.ArrayList;
import java.io.Serializable;

/**
 * 作业小题
 */
public class HwSubModel implements Serializable {
    private String id;
    private int sort;
    private int bigSort;
    private String showSort;
    private String type;
    private String stuAnswer;
    private double stuScore;
    private int costTime;
    private boolean right;
    private boolean isObject;
    private boolean submitted;
    private int sendH5BigSort;
    private int sendH5SmallSort;
    /**
     * Raw list that starts empty, so a fresh object with no answer text gives false from isAnswer.
     */
    private List answerResList = new ArrayList();

    public void setId(String id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getBigSort() {
        return bigSort;
    }

    public String getShowSort() {
        return showSort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public void setStuScore(double stuScore) {
        this.stuScore = stuScore;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public void setIsObject(boolean isObject) {
        this.isObject = isObject;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public int getSendH5BigSort() {
        return sendH5BigSort;
    }

    public int getSendH5SmallSort() {
        return sendH5SmallSort;
    }

    public List getAnswerResList() {
        return answerResList;
    }

    /**
     * Accepts null; isAnswer checks for null before calling isEmpty.
     */
    public void setAnswerResList(List answerResList) {
        this.answerResList = answerResList;
    }

    /** Answered: a written answer, or at least one picture or recording. */
    public boolean isAnswer() {
        // Examples: stuAnswer "" with one resource gives true; stuAnswer null with a null or empty
        // list gives false; stuAnswer "B" gives true whatever the list holds.
        return (stuAnswer != null && stuAnswer.length() > 0) || (answerResList != null && !answerResList.isEmpty());
    }
}
