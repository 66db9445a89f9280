/*
 * One topic of a paper in the analysis: its id and number, the title shown for it, the score
 * given and the full score, and the small topics it is scored by.
 */
package com.iflytek.elpmobile.paper.grade;

import com.iflytek.elpmobile.paper.model.ApplyInfo;

import java.util.ArrayList;
import java.util.List;

public class SubjItemInfo {

    private String topicId;
    private String topicNumber;
    private String myDisTitleNumber;
    private String score;
    private String standardScore;
    private List<ApplyInfo.TopicScoreDTO> topicScoreDTOs = new ArrayList<ApplyInfo.TopicScoreDTO>();

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getMyDisTitleNumber() {
        return myDisTitleNumber;
    }

    public void setMyDisTitleNumber(String myDisTitleNumber) {
        this.myDisTitleNumber = myDisTitleNumber;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(String standardScore) {
        this.standardScore = standardScore;
    }

    public List<ApplyInfo.TopicScoreDTO> getTopicScoreDTOs() {
        return topicScoreDTOs;
    }
}
