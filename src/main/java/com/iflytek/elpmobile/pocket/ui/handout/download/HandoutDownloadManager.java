/*
 * Tracks handout downloads in one shared instance, keeping one record per URL. Downloads go
 * through the framework DownloadManager into HandoutInfoHelper's directory. Each progress step is
 * applied to the record and announced to listeners on the main thread. Screens register for as
 * long as they show download state and read records through getDownloadInfo.
 */
package com.iflytek.elpmobile.pocket.ui.handout.download;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadObserver;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讲义下载：经框架的下载服务存到 HandoutInfoHelper 给出的位置，状态变化在主线程告知监听者
 */
public class HandoutDownloadManager {

    public interface HandoutDownloadListener {
        void onHandoutDownloadChanged(HandoutDownloadInfo info);
    }

    private static HandoutDownloadManager instance;

    /**
     * Keyed by URL, not by id. The id is only stored on the record, so two attachments with the
     * same URL share one record.
     */
    private final Map<String, HandoutDownloadInfo> infos = new HashMap<>();
    private final List<HandoutDownloadListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HandoutDownloadManager getInstance() {
        if (instance == null) {
            instance = new HandoutDownloadManager();
        }
        return instance;
    }

    /** 已下载的讲义返回已下载状态；从未下载过时为 null */
    public HandoutDownloadInfo getDownloadInfo(String id, String url) {
        HandoutDownloadInfo info = infos.get(url);
        // A handout downloaded in an earlier run has no record yet. Finding its file creates a
        // finished record at 100, so later calls return that same object.
        if (info == null && HandoutInfoHelper.isHandoutExist(url)) {
            info = new HandoutDownloadInfo();
            info.setId(id);
            info.setDownloadUrl(url);
            info.setDownStatus(HandoutDownloadInfo.STATUS_FINISHED);
            info.setProgress(100);
            infos.put(url, info);
        }
        return info;
    }

    public void addListener(HandoutDownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HandoutDownloadListener listener) {
        listeners.remove(listener);
    }

    public void startDownload(String id, String url) {
        HandoutDownloadInfo info = infos.get(url);
        // A download that is already waiting or running is not started twice. Records that are
        // new, finished or failed go on to start again.
        if (info != null && (info.getDownStatus() == HandoutDownloadInfo.STATUS_WAITING
                || info.getDownStatus() == HandoutDownloadInfo.STATUS_DOWNLOADING)) {
            return;
        }
        if (info == null) {
            info = new HandoutDownloadInfo();
            info.setId(id);
            info.setDownloadUrl(url);
            infos.put(url, info);
        }
        final HandoutDownloadInfo target = info;
        update(target, HandoutDownloadInfo.STATUS_WAITING, 0);
        // The file name comes from the same ToastUtils.toFileName(url) that HandoutInfoHelper uses
        // for its paths, so isHandoutExist finds the finished file.
        DownloadManager.getInstance(AppContext.getInstance().getApplication()).download(url,
                HandoutInfoHelper.getStorageDir(), ToastUtils.toFileName(url), false, new DownloadObserver() {
                    @Override
                    public void onDownloadStart(String taskId) {
                        update(target, HandoutDownloadInfo.STATUS_DOWNLOADING, 0);
                    }

                    @Override
                    public void onDownloadProcess(String taskId, int progress) {
                        update(target, HandoutDownloadInfo.STATUS_DOWNLOADING, progress);
                    }

                    @Override
                    public void onDownloadFinish(String taskId) {
                        update(target, HandoutDownloadInfo.STATUS_FINISHED, 100);
                    }

                    @Override
                    public void onDownloadError(String taskId, int errorCode) {
                        update(target, HandoutDownloadInfo.STATUS_ERROR, 0);
                    }
                });
    }

    private void update(final HandoutDownloadInfo info, final int status, final int progress) {
        // Posting to the main looper means records change and listeners run only on the main
        // thread, whichever thread the download service calls back on. The status is therefore
        // written when the post runs, not when update is called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                info.setDownStatus(status);
                info.setProgress(progress);
                // Iterates over a copy so a listener may remove itself during the callback without
                // breaking the loop.
                for (HandoutDownloadListener listener : new ArrayList<>(listeners)) {
                    listener.onHandoutDownloadChanged(info);
                }
            }
        });
    }
}
