package com.iflytek.elpmobile.framework.download.services;

/**
 * Told how a download (named by its address) goes, on the main thread.
 */
public interface DownloadObserver {

    void onDownloadStart(String id);

    /** Percent done. */
    void onDownloadProcess(String id, int progress);

    void onDownloadFinish(String id);

    void onDownloadError(String id, int errorCode);
}
