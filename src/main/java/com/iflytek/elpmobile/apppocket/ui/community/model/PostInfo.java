/*
 * Serializable holder for a post being written: board id, title, topic, text and local image
 * paths. It has getters only, so nothing in this class changes the values.
 */
package com.iflytek.elpmobile.apppocket.ui.community.model;

import java.io.Serializable;
import java.util.List;

/**
 * 待发表的帖子
 */
public class PostInfo implements Serializable {
    /** 板块id */
    private String type;
    private String title;
    private String topic;
    private String content;
    /** 图片本地路径 */
    private List<String> pictures;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPictures() {
        return pictures;
    }
}
