/*
 * Serializable model of one adaptive-package question. It holds the question text, the options,
 * the reference answer and the user answer in both single-index and index-list forms, plus the
 * submit state and result type. Several getters create a default on first access and keep it in
 * the field, so repeated calls return the same object. For the two index lists, this lets callers
 * change the returned list and have that change kept as the stored answer. Single-choice fields
 * use -1 for no answer.
 */
package com.iflytek.elpmobile.assignment.vacation;

import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自适应题包中的一道题
 * topicSource：1 表示带讲解视频的推荐题；quality 为 99 时需拍照作答
 */
public class TopicDetail implements Serializable {
    private String topicId;
    private String topicNum;
    private String desc;
    private String analysisHtml;
    private int quality;
    /**
     * Defaults to UNKNOWN; the views here treat anything but CORRECT as wrong.
     */
    private String resultType = "UNKNOWN";
    private String pigaiInstanceId;
    /**
     * Starts empty, and its getter also returns empty for null, so comparisons need no null check.
     */
    private String topicSource = "";
    private Section section;
    private ArrayList<OptionInfo> options;
    /**
     * -1 means no answer; the user field uses the same default.
     */
    private int answerIndex = -1;
    private int userAnswerIndex = -1;
    private ArrayList<Integer> answerIndexArray;
    private ArrayList<Integer> userAnswerIndexArray;
    private String userAnswerUrl;
    private ArrayList<VacationVideoPackageInfo> videos;
    private AnswerRecord answerRecord;
    private boolean submit;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getDesc() {
        return desc;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public int getQuality() {
        return quality;
    }

    public String getResultType() {
        return resultType;
    }

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    public String getTopicSource() {
        return topicSource == null ? "" : topicSource;
    }

    public Section getSection() {
        // Created lazily, so callers get a section with an empty code and name rather than null.
        if (section == null) {
            section = new Section();
        }
        return section;
    }

    public ArrayList<OptionInfo> getOptions() {
        // May be null; MulityChoiceContentView adds no rows in that case.
        return options;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;
    }

    /** 多选题的参考答案 */
    public ArrayList<Integer> getAnswerIndexArray() {
        // Created and stored on first call, so every later call returns the same list.
        if (answerIndexArray == null) {
            answerIndexArray = new ArrayList<Integer>();
        }
        return answerIndexArray;
    }

    /** 多选题的作答 */
    public ArrayList<Integer> getUserAnswerIndexArray() {
        // Created and stored on first call, so a list returned while empty is the same one later
        // calls see. MulityChoiceContentView adds and removes indexes on it directly.
        if (userAnswerIndexArray == null) {
            userAnswerIndexArray = new ArrayList<Integer>();
        }
        return userAnswerIndexArray;
    }

    public String getUserAnswerUrl() {
        return userAnswerUrl;
    }

    public ArrayList<VacationVideoPackageInfo> getVideos() {
        return videos;
    }

    public AnswerRecord getAnswerRecord() {
        // Null unless the object was filled with a record.
        return answerRecord;
    }

    public boolean isSubmit() {
        return submit;
    }

    public static class Section implements Serializable {
        private String categoryCode = "";
        private String categoryName = "";

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }

    /** 作答记录：是否已举手提问 */
    public static class AnswerRecord implements Serializable {
        private boolean isHandup;

        public boolean isIsHandup() {
            return isHandup;
        }
    }
}
