/*
 * An immutable EventBus payload posted by EnglishWordsLocalReportActivity when its page is left.
 * The action uses that page's codes 4 (finish) or 5 (redo), score is the card's averaged score,
 * and the card model carries each word's score and local audio path. All fields are set once in
 * the constructor and only read through getters afterwards.
 */
package com.iflytek.app_student.modules.speech_homework.event;

import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;

import java.io.Serializable;

/**
 * 一张卡片的评测结果：mAction 为离开报告页的方式，mIndex 为卡片序号，mCardJson 为各题的评测结果
 */
public class EvaluateReportEvent implements Serializable {
    private final int mAction;
    private final int mIndex;
    private final int score;
    private final String mCardJson;
    private final SpeechCardContentModel mSpeechCardContentModel;

    public EvaluateReportEvent(int action, int index, int score, String cardJson, SpeechCardContentModel speechCardContentModel) {
        this.mAction = action;
        this.mIndex = index;
        this.score = score;
        this.mCardJson = cardJson;
        this.mSpeechCardContentModel = speechCardContentModel;
    }

    public int getmAction() {
        return mAction;
    }

    public int getmIndex() {
        return mIndex;
    }

    public int getScore() {
        return score;
    }

    public String getmCardJson() {
        return mCardJson;
    }

    public SpeechCardContentModel getmSpeechCardContentModel() {
        return mSpeechCardContentModel;
    }
}
