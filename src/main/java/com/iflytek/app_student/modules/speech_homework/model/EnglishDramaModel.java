/*
 * Represents one line of a dialogue: who says it, its text and original audio, and, for the
 * student's lines, the recording path and evaluation result. Nothing is set by default, so the
 * strings and resultObj start null and playerRole starts false.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import org.json.JSONObject;

/**
 * 情景对话的一句：角色、原音、是否由学生朗读及评测结果、录音
 */
public class EnglishDramaModel {
    /**
     * Defaults to false, so a line does not count as the student's until it is set.
     */
    private boolean playerRole;
    private String role;
    private String sentence;
    private String audioUrl;
    private JSONObject resultObj;
    private String path;

    public boolean isPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(boolean playerRole) {
        this.playerRole = playerRole;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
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
}
