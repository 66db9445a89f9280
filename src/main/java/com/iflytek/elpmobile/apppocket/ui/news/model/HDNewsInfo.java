/*
 * Holds one activity news item. Only read can be changed through its methods, and expiry is worked
 * out from endTime each time it is asked.
 */
package com.iflytek.elpmobile.apppocket.ui.news.model;

import java.io.Serializable;

/**
 * 活动消息
 */
public class HDNewsInfo implements Serializable {
    private int id;
    private String title;
    private String imageUrl;
    private String createTime;
    /** 活动结束时间(毫秒)，0表示不过期 */
    private long endTime;
    private String clickType;
    private String clickValue;
    /**
     * Because this field is transient, Java serialization skips it, and a deserialized copy starts
     * unread.
     */
    private transient boolean read;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getClickType() {
        return clickType;
    }

    public String getClickValue() {
        return clickValue;
    }

    public boolean isExpired() {
        // Example: with endTime 1000 and the clock at 2000 the item is expired; at 500 it is not.
        // A negative endTime never expires, the same as 0.
        return endTime > 0 && endTime < System.currentTimeMillis();
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
