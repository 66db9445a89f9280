package com.iflytek.elpmobile.filedownload.state;

/**
 * Told, on the main thread, how a download (named by its id) goes.
 */
public interface DownloadStateListener {

    void onInit(String metadataId);

    void onDownloading(String metadataId);

    /** More of the file has arrived. */
    void onUpdate(String metadataId);

    void onSuccess(String metadataId);

    void onFailed(String metadataId, int errorType);

    void onCancel(String metadataId);
}
