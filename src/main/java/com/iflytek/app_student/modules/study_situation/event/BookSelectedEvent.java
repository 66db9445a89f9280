/*
 * EventBus message that names a chosen book by its index in the press list and its index in that
 * press's book list.
 */
package com.iflytek.app_student.modules.study_situation.event;

/**
 * 选中了某出版社下的一本教材
 */
public class BookSelectedEvent {
    public int pressIndex;
    public int bookIndex;

    public BookSelectedEvent(int pressIndex, int bookIndex) {
        this.pressIndex = pressIndex;
        this.bookIndex = bookIndex;
    }
}
