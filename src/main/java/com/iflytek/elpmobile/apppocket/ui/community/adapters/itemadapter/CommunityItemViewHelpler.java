/*
 * Names the three parts a thread row is built from and picks the content part for a thread:
 * PICTURE when its content parses to a Content with a non-empty image list, TEXT otherwise.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter;

import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;

/**
 * 帖子条目的组成：头部、内容、底部的类型
 */
public class CommunityItemViewHelpler {

    /** 头部：作者信息 */
    public enum HeadType {
        USER
    }

    /** 内容：纯文本或带图片 */
    public enum ContentType {
        TEXT, PICTURE
    }

    /** 底部：点赞、回复、收藏 */
    public enum BottomType {
        ACTION
    }

    public static ContentType getContentType(ThreadInfo info) {
        ThreadInfo.Content content = ThreadInfo.getContentFormJson(info.content);
        if (content != null && content.images != null && !content.images.isEmpty()) {
            return ContentType.PICTURE;
        }
        return ContentType.TEXT;
    }
}
