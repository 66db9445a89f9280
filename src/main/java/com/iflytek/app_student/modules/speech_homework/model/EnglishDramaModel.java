package com.iflytek.app_student.modules.speech_homework.model;

/**
 * 情景对话的一句
 */
public class EnglishDramaModel {
    private boolean playerRole;
    private String sentence;
    private String audioUrl;
    private JSONObject resultObj;
    private String path;
    private String role;

    public void setPlayerRole(boolean playerRole) {
        this.playerRole = playerRole;
    }

    public String getSentence() {
        return sentence;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean isPlayerRole() {
        return playerRole;
    }

    public JSONObject getResultObj() {
        return resultObj;
    }

    public String getPath() {
        return path;
    }

    public void setResultObj(org.json.JSONObject resultObj) {
        this.resultObj = resultObj;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRole() {
        return role;
    }

}
