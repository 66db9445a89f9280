package com.iflytek.elpmobile.framework.network;

/**
 * Why a request was cancelled, with the code and text its callback gets when the caller asked to
 * be told.
 */
public enum CancelReason {
    CANCEL_REASON_USER(10000, "操作已取消"),
    CANCEL_REASON_TIMEOUT(10001, "服务器繁忙，请稍后再试");

    private final int reasonCode;
    private final String reasonDes;

    CancelReason(int reasonCode, String reasonDes) {
        this.reasonCode = reasonCode;
        this.reasonDes = reasonDes;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public String getReasonDes() {
        return reasonDes;
    }
}
