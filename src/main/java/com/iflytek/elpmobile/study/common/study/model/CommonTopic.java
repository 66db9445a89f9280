/*
 * One question parsed from homework JSON: text fields, the question type in Section, its
 * sub-questions, per-sub-question answer text, and the shared subject and knowledge-point data. It
 * also carries client state: result type, submit flags, list position and the current
 * sub-question. getSection and getSubTopics create empty instances on null. getResultType and
 * getAdapteTopicType turn null into UNKNOWN and into an empty string.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一道题（可含多个小题）
 * resultType：CORRECT、WRONG、HALFCORRECT、UNKNOWN
 */
public class CommonTopic implements Serializable {
    private String topicId;
    private String topicNum;
    private String paperId;
    private String desc;
    private String material;
    private String analysisHtml;
    private String topicSubTitle;
    private int quality;
    /**
     * Gson runs the implicit constructor, so UNKNOWN holds when the key is absent; an explicit
     * null is handled by getResultType.
     */
    private String resultType = "UNKNOWN";
    private String pigaiInstanceId;
    private String sourceTopicId;
    private String adapteTopicType = "";
    private int practiseCount;
    private double correctRatio;
    private boolean isMulityTopic;
    private boolean isMulityTopicInOne;
    private boolean isRetest;
    private boolean isEnd;
    /** 已提交（提交后不可再改） */
    private boolean submit;
    /** 当前作答已保存 */
    private transient boolean submitDone = true;
    /**
     * Also transient: callers assign it through setIndex, and it is 0 in freshly parsed objects.
     */
    private transient int index;
    /**
     * StudyUtils.isAnswered reads this and falls back to sub-question 0 when it is out of range.
     */
    private int subTopicIndex;
    private Section section;
    private ArrayList<CommonSubTopic> subTopics;
    private ArrayList<OptionAnswer> optionAnswer;
    private CommonTopicPackage.AnchorPoint anchorPoint;
    private CommonTopicPackage.Subject subject;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getDesc() {
        return desc;
    }

    public String getMaterial() {
        return material;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public String getTopicSubTitle() {
        return topicSubTitle;
    }

    /** 99 表示需要拍照上传作答过程 */
    public int getQuality() {
        return quality;
    }

    public String getResultType() {
        return resultType == null ? "UNKNOWN" : resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public String getAdapteTopicType() {
        // Null becomes an empty string so callers can compare without a null check.
        return adapteTopicType == null ? "" : adapteTopicType;
    }

    public int getPractiseCount() {
        return practiseCount;
    }

    public double getCorrectRatio() {
        return correctRatio;
    }

    public boolean isIsMulityTopic() {
        return isMulityTopic;
    }

    public boolean isIsMulityTopicInOne() {
        return isMulityTopicInOne;
    }

    public boolean isIsRetest() {
        return isRetest;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public boolean isSubmitDone() {
        return submitDone;
    }

    public void setSubmitDone(boolean submitDone) {
        this.submitDone = submitDone;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSubTopicIndex() {
        return subTopicIndex;
    }

    public Section getSection() {
        // Created on demand, so getSection().getCategoryCode() gives an empty string rather than a
        // null pointer when the JSON has no section; StudyUtils then treats the question as
        // subjective.
        if (section == null) {
            section = new Section();
        }
        return section;
    }

    public ArrayList<CommonSubTopic> getSubTopics() {
        if (subTopics == null) {
            subTopics = new ArrayList<CommonSubTopic>();
        }
        return subTopics;
    }

    public ArrayList<OptionAnswer> getOptionAnswer() {
        // Unlike subTopics, this is not created on demand and is null when the JSON has no
        // optionAnswer.
        return optionAnswer;
    }

    public CommonTopicPackage.AnchorPoint getAnchorPoint() {
        return anchorPoint;
    }

    public CommonTopicPackage.Subject getSubject() {
        return subject;
    }

    /** 题型 */
    public static class Section implements Serializable {
        /**
         * Empty-string defaults keep category checks free of null when the keys are absent.
         */
        private String categoryCode = "";
        private String categoryName = "";

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }

    /** 小题的参考答案文字 */
    public static class OptionAnswer implements Serializable {
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }
}
