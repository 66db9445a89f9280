/*
 * Progress (0-100) and outcome of NetWorks.downloadWithUrl.
 */
package com.iflytek.icola.lib_base.net.interfaces;

import com.iflytek.icola.lib_base.net.download.DownloadInfo;

/**
 * All three run on the main thread; after onSuccess or onFail no more progress arrives.
 */
public interface IDownloadProgressListener {
    void progress(int progress);

    void onSuccess(DownloadInfo downloadInfo);

    void onFail(DownloadInfo downloadInfo);
}
