/*
 * A plain data holder for one adaptive homework question. Only the submitted flag and the result
 * type have setters. The getters hand out the lists themselves, so adding to them changes the
 * bean.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of an adaptive (anchor) homework: what kind it is, its content (sub questions), and
 * whether and how it was answered.
 */
public class AnchorTopicBean {

    /** The question's sub questions. */
    public static class Content {
        /**
         * Starts as an empty list, so a Content made here has no sub questions rather than null.
         */
        private List<CommonSubTopic> accessories = new ArrayList<CommonSubTopic>();

        public List<CommonSubTopic> getAccessories() {
            return accessories;
        }
    }

    private String id;
    private String sourceTopicId;
    private String topicNum;
    private String topicType;
    private String learnTopicType;
    /** "anchor" or "learn". */
    private String adapteTopicType;
    private SectionInfo section;
    /**
     * Starts with an empty Content, so getContent().getAccessories() has a list to read on a new
     * bean.
     */
    private Content content = new Content();
    private boolean muilty;
    private boolean isEnd;
    private boolean isSubmit;
    private String resultType;
    private String analysisHtml;
    /**
     * Starts empty and uses the same right-answer type as CommonTopic.
     */
    private List<CommonTopic.OptionAnswer> optionAnswer = new ArrayList<CommonTopic.OptionAnswer>();

    public String getId() {
        return id;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getLearnTopicType() {
        return learnTopicType;
    }

    public String getAdapteTopicType() {
        return adapteTopicType;
    }

    public SectionInfo getSection() {
        return section;
    }

    public Content getContent() {
        return content;
    }

    /** Several sub questions. */
    public boolean isMuilty() {
        return muilty;
    }

    /** The last question of the homework. */
    public boolean isIsEnd() {
        return isEnd;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    /**
     * One of the two setters; the flag stays false until it is set.
     */
    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public List<CommonTopic.OptionAnswer> getOptionAnswer() {
        return optionAnswer;
    }

    public String getResultType() {
        return resultType;
    }

    /**
     * The other setter; resultType stays null until it is set or given.
     */
    public void setResultType(String resultType) {
        this.resultType = resultType;
    }
}
