package com.iflytek.elpmobile.framework.bridge;

/**
 * What the back key does on a web page: leave the screen (NOR), go back in the page's history
 * (WEBVIEW), or call the page's JavaScript function (JS).
 */
public enum BackType {
    NOR, WEBVIEW, JS;

    private String callBackName;

    public String getCallBackName() {
        return callBackName;
    }

    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
}
