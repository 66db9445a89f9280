/*
 * Four row states, each with the button label shown for it. ErrorBookLocalFileChecker yields only
 * CREATED or DOWNLOADED.
 */
package com.iflytek.elpmobile.study.errorbook.download;

/**
 * 错题本文件在下载列表中显示的状态
 */
public enum ErrorBookFileState {
    CREATED("下载"),
    DOWNLOADING("下载中"),
    DOWNLOADED("查看"),
    DOWNLOAD_FAILED("重新下载");

    private final String stateStr;

    ErrorBookFileState(String stateStr) {
        this.stateStr = stateStr;
    }

    public String getStateStr() {
        return stateStr;
    }
}
