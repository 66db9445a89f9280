package com.iflytek.app_student.modules.speech_homework.model;

import java.util.List;
import java.io.Serializable;

/**
 * 口语作业的一张卡片
 */
public class SpeechCardContentModel implements Serializable {
    private List<?> cardContents;
    private int hwId;
    private int type;
    private long finishTime;
    private String essayAudioUrl;

    public List<?> getCardContents() {
        return cardContents;
    }

    public int getHwId() {
        return hwId;
    }

    public int getType() {
        return type;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getEssayAudioUrl() {
        return essayAudioUrl;
    }

}
