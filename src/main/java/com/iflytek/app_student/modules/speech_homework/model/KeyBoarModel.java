/*
 * Carries a key's letter and selection flag. There are only getters, so both stay null or false
 * unless set reflectively.
 */
package com.iflytek.app_student.modules.speech_homework.model;

/**
 * 拼写键盘上的一个字母
 */
public class KeyBoarModel {
    private String value;
    private boolean select;

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

}
