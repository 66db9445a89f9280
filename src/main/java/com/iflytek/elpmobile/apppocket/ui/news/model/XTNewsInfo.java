/*
 * Holds one system news item, with a plain getter and setter for every field. XTNewsAdapter sets
 * read to true when the item's row is clicked.
 */
package com.iflytek.elpmobile.apppocket.ui.news.model;

import java.io.Serializable;

/**
 * 系统消息（公告）
 */
public class XTNewsInfo implements Serializable {
    private int id;
    private String summary;
    private String createTime;
    private String source;
    private String clickType;
    private String clickValue;
    /**
     * Because this field is transient, Java serialization leaves it out, and a deserialized copy
     * reports unread until setRead(true) is called again.
     */
    private transient boolean read;

    /**
     * XTNewsAdapter never reads the id; it appends items without comparing them.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getClickValue() {
        return clickValue;
    }

    public void setClickValue(String clickValue) {
        this.clickValue = clickValue;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
