package com.iflytek.elpmobile.framework.utils.network;

import com.iflytek.elpmobile.framework.utils.network.model.DownloadTask;
import com.iflytek.elpmobile.framework.utils.network.model.DownloadTaskListener;

/**
 * Starts downloads.
 */
public class DownloadTaskFactory {

    /** Starts downloading url to filePath and hands back the running task. */
    public static DownloadTask create(String url, String filePath, DownloadTaskListener listener) {
        DownloadTask task = new DownloadTask(url, filePath, listener);
        task.start();
        return task;
    }
}
