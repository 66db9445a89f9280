/*
 * Lists the two news kinds, each carrying the lower-case code that getType returns.
 */
package com.iflytek.elpmobile.apppocket.ui.news.model;

/**
 * 消息类型：系统消息（公告）与活动消息
 */
public enum NewsType {
    XTXX("xtxx"), HDXX("hdxx");

    private String type;

    NewsType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
