/*
 * Event carrying the current page and total page count while paging through question images; both
 * fields are public and mutable.
 */
package com.iflytek.app_student.modules.punchHomework.event;

/**
 * 题目图片的翻页进度：当前页和总页数
 */
public class ProgressEvent {
    public int current;
    public int total;

    public ProgressEvent(int current, int total) {
        this.current = current;
        this.total = total;
    }
}
