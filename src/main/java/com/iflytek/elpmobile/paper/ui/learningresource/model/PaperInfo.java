/*
 * A practice paper (secret paper or self-diagnosis paper) with what its study screen needs: id,
 * topic set, title, cover, PDF address, practise type, whether it may be downloaded, and its
 * sections (name, number of topics, total score).
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;
import java.util.List;

public class PaperInfo implements Serializable {

    public static class TopicInfosBean implements Serializable {
        private String name;
        private int topicCount;
        private String totalScore;

        public String getName() {
            return name;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public String getTotalScore() {
            return totalScore;
        }
    }

    private String id;
    private String topicSetId;
    private String title;
    private String thumbnail;
    private String paperDownloadUrl;
    private int practiseType;
    private int downloadStatus;
    private List<TopicInfosBean> topicInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public int getPractiseType() {
        return practiseType;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public List<TopicInfosBean> getTopicInfos() {
        return topicInfos;
    }
}
