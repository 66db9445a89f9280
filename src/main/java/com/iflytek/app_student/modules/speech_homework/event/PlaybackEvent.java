/*
 * A playback status payload; EnglishWordsActivity acts only on events whose tag equals its own TAG
 * and whose code is CODE_COMPLETE.
 */
package com.iflytek.app_student.modules.speech_homework.event;

/**
 * 播放状态：code 1 开始播放，3 播放结束；tag 为发起播放的页面
 */
public class PlaybackEvent {
    public static final int CODE_START = 1;
    public static final int CODE_COMPLETE = 3;

    private final String tag;
    private final int code;

    public PlaybackEvent(String tag, int code) {
        this.tag = tag;
        this.code = code;
    }

    public String getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }
}
