package com.iflytek.elpmobile.modules.download;

import android.content.Context;

import com.iflytek.elpmobile.framework.download.services.DownloadObserver;

/**
 * A file download that a screen sets up (address, file, folder, observer) and then adds, pauses,
 * resumes or cancels.
 */
public abstract class DownloadTask {

    public abstract DownloadTask setmTaskUrl(String url);

    public abstract DownloadTask setmFileName(String fileName);

    public abstract DownloadTask setmFileStoredDirectoryPath(String directory);

    public abstract DownloadTask setmCallback(DownloadObserver callback);

    public abstract void add(Context context);

    public abstract void cancel(Context context);

    public abstract void pause(Context context);

    public abstract void resume(Context context);
}
