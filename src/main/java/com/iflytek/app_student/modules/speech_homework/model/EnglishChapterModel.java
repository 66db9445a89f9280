/*
 * Holds one chapter sentence's playback and scoring state for the reading list. The int state is
 * matched against a single code from 0 to 5 by each isX() query, so at most one query is true. A
 * fresh instance reads as waiting because state defaults to 0.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 篇章跟读的一句：原音、状态（0 排队等待，1 待读，2 播放原音，3 录音中，4 评测中，5 已出分）、评测结果及录音
 */
public class EnglishChapterModel {
    /**
     * Final and created up front, so callers add to this list instead of replacing it, and it is
     * never null.
     */
    private final List<String> audioUrlList = new ArrayList<>();
    private String sentence;
    private int state;
    private JSONObject resultObj;
    private String path;
    private String sentenceState;
    private int score;

    public List<String> getAudioUrlList() {
        return audioUrlList;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Code 1 is the ready-to-read state. setState accepts any int, and a value outside 0–5 makes
     * every query false.
     */
    public boolean isStateNormal() {
        return state == 1;
    }

    public boolean isStatePlaying() {
        return state == 2;
    }

    public boolean isSpeaking() {
        return state == 3;
    }

    public boolean isEvaluating() {
        return state == 4;
    }

    public boolean isWaiting() {
        return state == 0;
    }

    public boolean isResult() {
        return state == 5;
    }

    public JSONObject getResultObj() {
        return resultObj;
    }

    public void setResultObj(JSONObject resultObj) {
        this.resultObj = resultObj;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSentenceState() {
        return sentenceState;
    }

    public void setSentenceState(String sentenceState) {
        this.sentenceState = sentenceState;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
