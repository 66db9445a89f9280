/*
 * Bundles one homework card: identifiers, title, deadline and current time, a card type, an
 * optional essay audio URL and its question list. Because the class is Serializable, the list and
 * its elements must also be serializable when the object is written out.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 口语作业的一张卡片：类型 1 单词跟读，2 情景对话，3 篇章跟读，及其中的题目
 */
public class SpeechCardContentModel implements Serializable {
    private String hwId;
    private String stuHwId;
    private String title;
    private long finishTime;
    private long currentTime;
    /**
     * Type is stored as passed; nothing here checks it against 1, 2 or 3.
     */
    private int type;
    private String essayAudioUrl;
    private List<AppQuestionDTOBean> cardContents;

    /**
     * Used for cards without essay audio; it delegates with essayAudioUrl set to null.
     */
    public SpeechCardContentModel(String hwId, String stuHwId, String title, long finishTime, long currentTime,
                                  int type, List<AppQuestionDTOBean> cardContents) {
        this(hwId, stuHwId, title, finishTime, currentTime, type, null, cardContents);
    }

    public SpeechCardContentModel(String hwId, String stuHwId, String title, long finishTime, long currentTime,
                                  int type, String essayAudioUrl, List<AppQuestionDTOBean> cardContents) {
        this.hwId = hwId;
        this.stuHwId = stuHwId;
        this.title = title;
        this.finishTime = finishTime;
        this.currentTime = currentTime;
        this.type = type;
        this.essayAudioUrl = essayAudioUrl;
        this.cardContents = cardContents;
    }

    public String getHwId() {
        return hwId;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public int getType() {
        return type;
    }

    /**
     * Null for cards built with the seven-argument constructor.
     */
    public String getEssayAudioUrl() {
        return essayAudioUrl;
    }

    public List<AppQuestionDTOBean> getCardContents() {
        return cardContents;
    }
}
