/*
 * Payload that a student fills through setters to cancel a mic request; only setters are offered.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

/**
 * 学生取消连麦申请（CANCEL_FOR_MIC）
 */
public class KDKTCommandMicCancel {
    private boolean cancel;
    private String ext;

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
