/*
 * Root object of a homework package, parsed from JSON by HomeworkParser. It holds ids and title,
 * server time, deadline info, the answer record, config switches, and three topic lists: main,
 * retest and source questions. topicList and topicRetestList are created empty on first access.
 * The other getters return null when the JSON lacks their key.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次作业（题包）：题目、复习测验题、参考题、作业信息、作答记录和配置
 */
public class CommonTopicPackageQuestion implements Serializable {
    private String homeworkId;
    private String homeworkTitle;
    /** 服务器时间 yyyy-MM-dd HH:mm:ss */
    private String serverTime;
    private boolean isRecommend;
    private HomeworkInfo homeworkInfo;
    private AnswerRecordInfo answerRecordInfo;
    /**
     * Can be null; each entry pairs a code with a boolean switch.
     */
    private ArrayList<CommonHomeworkConfig> homeworkConfigs;
    private ArrayList<CommonTopic> topicList;
    private ArrayList<CommonTopic> topicRetestList;
    private ArrayList<CommonTopic> topicSourceList;

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getHomeworkTitle() {
        return homeworkTitle;
    }

    public String getServerTime() {
        return serverTime;
    }

    public boolean isIsRecommend() {
        return isRecommend;
    }

    public HomeworkInfo getHomeworkInfo() {
        return homeworkInfo;
    }

    public AnswerRecordInfo getAnswerRecordInfo() {
        return answerRecordInfo;
    }

    public ArrayList<CommonHomeworkConfig> getHomeworkConfigs() {
        return homeworkConfigs;
    }

    public ArrayList<CommonTopic> getTopicList() {
        if (topicList == null) {
            topicList = new ArrayList<CommonTopic>();
        }
        return topicList;
    }

    public void setTopicList(List<CommonTopic> topicList) {
        // Copies the given list, so later changes to the caller's list do not reach this package;
        // a null argument throws.
        this.topicList = new ArrayList<CommonTopic>(topicList);
    }

    public ArrayList<CommonTopic> getTopicRetestList() {
        if (topicRetestList == null) {
            topicRetestList = new ArrayList<CommonTopic>();
        }
        return topicRetestList;
    }

    public ArrayList<CommonTopic> getTopicSourceList() {
        // Not created on demand, so callers must handle null.
        return topicSourceList;
    }

    /** 作业截止时间和是否允许补交 */
    public static class HomeworkInfo implements Serializable {
        private String endDate;
        private boolean allowMakeUp;

        public String getEndDate() {
            return endDate;
        }

        public boolean isAllowMakeUp() {
            return allowMakeUp;
        }
    }
}
