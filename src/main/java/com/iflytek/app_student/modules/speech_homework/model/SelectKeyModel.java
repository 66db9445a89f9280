/*
 * Records the input index of a chosen letter, and exposes only a setter.
 */
package com.iflytek.app_student.modules.speech_homework.model;

/**
 * 拼写中已选的字母
 */
public class SelectKeyModel {
    private int inputIndex;

    public void setInputIndex(int inputIndex) {
        this.inputIndex = inputIndex;
    }

}
