/*
 * Serializable record of one main question in a homework, holding its numbering, scoring settings,
 * type codes and the HwSubModel records of its sub-questions. Most fields have setters only; sort,
 * type, questionType and optionList can also be read back. questionType has no setter, so it is
 * null unless the object was restored from a serialized form.
 */
package com.iflytek.icola.lib_base.net.upload.model;

import java.util.List;
import java.io.Serializable;

/**
 * 作业大题
 */
public class HwMainModel implements Serializable {
    private String id;
    /**
     * Numeric order, used for sorting; sortNum is the separate text form of the number.
     */
    private int sort;
    private String sortNum;
    private double totalScore;
    private double optionScore;
    private int optionCount;
    private int blankCount;
    private int quesCount;
    private String type;
    private String childType;
    /**
     * Serialized under the name isObject; its setter is named setIsObject.
     */
    private boolean isObject;
    private String sourceQuestionId;
    private double halfScore;
    private String sourceAnchorQuestionIds;
    private int spokenLanguageType;
    private QuestionType questionType;
    /**
     * Has no initial value, so it is null until setOptionList is called.
     */
    private List<HwSubModel> optionList;

    public void setId(String id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setOptionScore(double optionScore) {
        this.optionScore = optionScore;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public void setBlankCount(int blankCount) {
        this.blankCount = blankCount;
    }

    public void setQuesCount(int quesCount) {
        this.quesCount = quesCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public void setIsObject(boolean isObject) {
        this.isObject = isObject;
    }

    public void setSourceQuestionId(String sourceQuestionId) {
        this.sourceQuestionId = sourceQuestionId;
    }

    public void setHalfScore(double halfScore) {
        this.halfScore = halfScore;
    }

    public void setSourceAnchorQuestionIds(String sourceAnchorQuestionIds) {
        this.sourceAnchorQuestionIds = sourceAnchorQuestionIds;
    }

    public void setSpokenLanguageType(int spokenLanguageType) {
        this.spokenLanguageType = spokenLanguageType;
    }

    /**
     * May return null, because nothing in this class assigns questionType.
     */
    public QuestionType getQuestionType() {
        return questionType;
    }

    /**
     * Returns the stored list itself, so changes made through it change this question, and it may
     * be null.
     */
    public List<HwSubModel> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<HwSubModel> optionList) {
        this.optionList = optionList;
    }

    /**
     * 题型
     */
    public static class QuestionType implements Serializable {
        /**
         * No setters here, so sort and name keep 0 and null unless restored from a serialized
         * form.
         */
        private int sort;
        private String name;

        public int getSort() {
            return sort;
        }

        public String getName() {
            return name;
        }
    }
}
