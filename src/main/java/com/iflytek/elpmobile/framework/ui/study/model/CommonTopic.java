package com.iflytek.elpmobile.framework.ui.study.model;

import com.iflytek.elpmobile.framework.model.MicroVideoDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One homework question as the study screens show it: its kind (section), text, sub questions,
 * the right answers and explanation, videos, the feedback the student may give, and its state.
 */
public class CommonTopic {

    /** A feedback tag the student may pick for a question ("too hard", ...). */
    public static class TopicFeedback {
        private String code;
        private String name;
        private boolean isSelected;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }

    /** The right answer of one sub question, as text ("B", "AC"). */
    public static class OptionAnswer {
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }

    private String topicId;
    private String topicNum;
    private int index;
    private SectionInfo section;
    private String desc;
    private String analysisHtml;
    private List<CommonSubTopic> subTopics = new ArrayList<CommonSubTopic>();
    private int subTopicIndex;
    private List<OptionAnswer> optionAnswer = new ArrayList<OptionAnswer>();
    private List<MicroVideoDetailInfo> microVideos = new ArrayList<MicroVideoDetailInfo>();
    private List<TopicFeedback> topicFeedbacks = new ArrayList<TopicFeedback>();
    private String pigaiInstanceId;
    /** 99: the answer steps are photographed as well. */
    private int quality;
    /** CORRECT, WRONG, HALFCORRECT or UNKNOWN once marked. */
    private String resultType;
    private boolean isMulityTopic;
    private boolean isMulityTopicInOne;
    private boolean submit;
    private boolean submitDone;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    /** The question's place among the homework's questions (0 first). */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public SectionInfo getSection() {
        return section;
    }

    public String getDesc() {
        return desc;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public List<CommonSubTopic> getSubTopics() {
        return subTopics;
    }

    /** The sub question shown now. */
    public int getSubTopicIndex() {
        return subTopicIndex;
    }

    public List<OptionAnswer> getOptionAnswer() {
        return optionAnswer;
    }

    public List<MicroVideoDetailInfo> getMicroVideos() {
        return microVideos;
    }

    public List<TopicFeedback> getTopicFeedbacks() {
        return topicFeedbacks;
    }

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    public int getQuality() {
        return quality;
    }

    public String getResultType() {
        return resultType;
    }

    /** Sub questions shown one page each. */
    public boolean isIsMulityTopic() {
        return isMulityTopic;
    }

    /** Sub questions shown together on one page. */
    public boolean isIsMulityTopicInOne() {
        return isMulityTopicInOne;
    }

    /** Whether the answer has been handed in. */
    public boolean isSubmit() {
        return submit;
    }

    public boolean isSubmitDone() {
        return submitDone;
    }

    public void setSubmitDone(boolean submitDone) {
        this.submitDone = submitDone;
    }
}
