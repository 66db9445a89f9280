/*
 * Gson-mapped model shared by threads, replies and topics, with nested user, extra-data, options
 * and content types. The content field may hold a JSON object, which getContentFormJson parses
 * into Content with text and an image list. isCanSaveReadStatus ties read tracking to the options'
 * click type. The read flag is private and changed only through setIsRead, unlike the public
 * fields.
 */
package com.iflytek.elpmobile.apppocket.ui.community.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子（主题帖、回复、话题）数据模型
 */
public class ThreadInfo implements Serializable {

    /** 帖子id(notifyId) */
    public String id;
    /** 板块id */
    public String boardId;
    /** 板块分类id */
    public int cagelogId;
    /** 类型，见ThreadType */
    public String type;
    public String title;
    /** 内容，可能是Content的json */
    public String content;
    public long createTime;
    public int likeCount;
    public int replyCount;
    public boolean like;
    public boolean report;
    public boolean favorite;
    public boolean isTop;
    public boolean isDelete;
    /** 在列表中的位置 */
    public int pos;
    public User user;
    public ExtraData extraData;
    public Options options;
    private boolean isRead;

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * 只有打开详情的帖子记录已读状态
     */
    public boolean isCanSaveReadStatus() {
        // Example: options.clickType "Detail" with a non-empty id gives true, since the match
        // ignores case. A missing options object, an empty id, or an unknown click type (mapped to
        // NONE) gives false.
        return !TextUtils.isEmpty(id) && options != null
                && ClickType.DETAIL == ClickType.getDefineByValue(options.clickType);
    }

    /**
     * 解析帖子内容，不是json时返回null
     */
    public static Content getContentFormJson(String json) {
        // Only text that starts with '{' after trimming is parsed, so plain-text content returns
        // null without calling Gson.
        if (TextUtils.isEmpty(json) || !json.trim().startsWith("{")) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Content.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class User implements Serializable {
        public String userId;
        public String userName;
        public String avatar;
    }

    public static class ExtraData implements Serializable {
        public String scoreLevel;
    }

    public static class Options implements Serializable {
        /** 图片展示方式 */
        public String imageDisplayType;
        public boolean video;
        /** 点击类型，见ClickType */
        public String clickType;
        public String clickValue;
    }

    public static class Content implements Serializable {
        public String content;
        public List<String> images;
    }

    /**
     * String values for the type field; nothing here maps a string back to a constant.
     */
    public enum ThreadType {
        POST("post"), TOPIC("topic");

        private String value;

        ThreadType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
