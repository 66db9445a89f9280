package com.iflytek.elpmobile.filedownload.state;

/**
 * What a screen hears of its download.
 */
public interface DownloadResultListener {

    void onStart();

    void onUpdate(String metadataId);

    void onComplete();

    void onError(int errorType);
}
