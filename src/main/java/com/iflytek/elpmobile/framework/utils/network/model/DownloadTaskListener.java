package com.iflytek.elpmobile.framework.utils.network.model;

import com.iflytek.elpmobile.framework.utils.network.TaskInfo;

/**
 * Told, on the main thread, each time a download moves on or ends.
 */
public interface DownloadTaskListener {
    void onTaskUpdate(TaskInfo taskInfo);
}
