package com.iflytek.elpmobile.filedownload.state;

/**
 * What a screen hears of its download.
 */
public interface DownloadResultListener {

    void onSuccess();

    void onError(String errorMessage);

    /** percent: 0 to 100. */
    void onProgress(int percent);

    default void onFailed() {
    }

    default void onCancel() {
    }
}
