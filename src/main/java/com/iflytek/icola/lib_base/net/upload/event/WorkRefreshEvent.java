/*
 * Event object asking the homework list to refresh, carrying a tab index and a position.
 */
package com.iflytek.icola.lib_base.net.upload.event;

/**
 * 刷新作业列表：type 为要打开的标签（0 未完成，1 已完成）
 */
public class WorkRefreshEvent {
    public int type;
    public int position;

    public WorkRefreshEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }
}
