/*
 * Holds a shared list of PrepareListener objects. On each prepare call it later tells every one of
 * them either to restart loading and downloading or that downloading stopped, depending on whether
 * any network is available at that moment.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开试卷前的准备：有网络时让页面重新开始加载并下载，没有网络时告知下载停止。
 * 结果在主线程稍后送达，页面在 prepare() 之后才读取它的试卷
 */
public class PaperPrepareManager {

    public interface PrepareListener {
        void onPrepareProgress(int what);

        void onRetryLoad();

        void onDownloadRetry();

        void onDownloadStopped();
    }

    private static final PaperPrepareManager INSTANCE = new PaperPrepareManager();

    private final List<PrepareListener> listeners = new ArrayList<>();

    private PaperPrepareManager() {
    }

    public static PaperPrepareManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(PrepareListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterObserver(PrepareListener listener) {
        listeners.remove(listener);
    }

    public void prepare() {
        // Posting defers the notice to a later pass of the main loop even when prepare runs on the
        // main thread, so a listener registered right after prepare still receives it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyPrepared();
            }
        });
    }

    private void notifyPrepared() {
        // Network state is read once per notice, so every listener takes the same online or
        // offline branch.
        boolean online = NetworkUtils.getNetworkType(AppContext.getInstance().getApplication()) != NetworkUtils.TYPE_NONE;
        // Iterating over a copy lets a listener unregister itself inside its callback.
        for (PrepareListener listener : new ArrayList<>(listeners)) {
            // Progress is reset to 0 for each listener before either branch runs.
            listener.onPrepareProgress(0);
            if (online) {
                listener.onRetryLoad();
                listener.onDownloadRetry();
            } else {
                listener.onDownloadStopped();
            }
        }
    }
}
