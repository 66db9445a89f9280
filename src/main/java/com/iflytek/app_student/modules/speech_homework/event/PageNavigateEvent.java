/*
 * Carries a card position and a direction code as an immutable pair; both are set once in the
 * constructor and only read afterwards.
 */
package com.iflytek.app_student.modules.speech_homework.event;

/**
 * 从报告页翻到上一张（direction 1）或下一张（direction 2）卡片
 */
public class PageNavigateEvent {
    private final int position;
    private final int direction;

    public PageNavigateEvent(int position, int direction) {
        this.position = position;
        this.direction = direction;
    }

    public int getPosition() {
        return position;
    }

    public int getDirection() {
        return direction;
    }
}
