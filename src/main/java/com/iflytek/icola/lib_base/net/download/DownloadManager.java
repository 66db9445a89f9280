/*
 * Keeps the running downloads so a screen that goes away can stop them all.
 */
package com.iflytek.icola.lib_base.net.download;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final CompositeDisposable mDownloads = new CompositeDisposable();

    public static DownloadManager getDownloadManager() {
        return INSTANCE;
    }

    public void add(Disposable download) {
        mDownloads.add(download);
    }

    /** 停止所有下载 */
    public void shutDown() {
        mDownloads.clear();
    }
}
