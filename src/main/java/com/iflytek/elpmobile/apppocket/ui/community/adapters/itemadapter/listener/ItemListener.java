/*
 * Callback through which a row part reports that it changed the ThreadInfo at a list position.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener;

import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;

/**
 * 帖子条目内的操作（点赞、收藏）改变了帖子数据
 */
public interface ItemListener {
    void onItemChanged(int position, ThreadInfo threadInfo);
}
