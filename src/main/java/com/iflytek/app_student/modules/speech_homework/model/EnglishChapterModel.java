package com.iflytek.app_student.modules.speech_homework.model;

import java.util.List;

/**
 * 篇章跟读的一句
 */
public class EnglishChapterModel {
    private List<?> audioUrlList;
    private boolean stateNormal;
    private boolean statePlaying;
    private String sentence;
    private boolean speaking;
    private int state;
    private JSONObject resultObj;
    private String path;
    private String sentenceState;
    private int score;
    private boolean waiting;
    private boolean evaluating;
    private boolean result;

    public List<?> getAudioUrlList() {
        return audioUrlList;
    }

    public boolean isStateNormal() {
        return stateNormal;
    }

    public boolean isStatePlaying() {
        return statePlaying;
    }

    public String getSentence() {
        return sentence;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void setState(int state) {
        this.state = state;
    }

    public JSONObject getResultObj() {
        return resultObj;
    }

    public String getPath() {
        return path;
    }

    public void setSentenceState(String sentenceState) {
        this.sentenceState = sentenceState;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setResultObj(org.json.JSONObject resultObj) {
        this.resultObj = resultObj;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    public boolean isResult() {
        return result;
    }

    public int getScore() {
        return score;
    }

    public String getSentenceState() {
        return sentenceState;
    }

}
