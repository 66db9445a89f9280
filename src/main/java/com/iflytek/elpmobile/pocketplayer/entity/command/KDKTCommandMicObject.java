/*
 * Payload for mic requests, invitations and replies. It has getters and setters for connection and
 * reject and a setter for ext, so it is both read and written.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

/**
 * 连麦申请、邀请及回执：connection 是否连麦，reject 是否拒绝
 */
public class KDKTCommandMicObject {
    private boolean connection;
    private boolean reject;
    private String ext;

    public boolean isConnection() {
        return connection;
    }

    public void setConnection(boolean connection) {
        this.connection = connection;
    }

    public boolean isReject() {
        return reject;
    }

    public void setReject(boolean reject) {
        this.reject = reject;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
