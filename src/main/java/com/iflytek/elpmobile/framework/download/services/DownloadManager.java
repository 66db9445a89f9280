package com.iflytek.elpmobile.framework.download.services;

import android.content.Context;

import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.network.TaskInfo;
import com.iflytek.elpmobile.framework.utils.network.model.DownloadTask;
import com.iflytek.elpmobile.framework.utils.network.model.DownloadTaskListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's downloads, each named by its address: one running download per address; pausing or
 * cancelling stops it (a paused one starts over when downloaded again).
 */
public class DownloadManager {

    /** The download was refused because it may run on Wi-Fi only and there is none. */
    public static final int ERROR_NO_WIFI = 1;
    /** The file could not be written. */
    public static final int ERROR_STORAGE = 2;
    /** The server could not be reached or refused the file. */
    public static final int ERROR_NETWORK = 3;

    private static DownloadManager instance;

    private final Context context;
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * Downloads url to dir/fileName. wifiOnly: refuse (ERROR_NO_WIFI) unless on Wi-Fi. A download
     * of the same address that is running already is left alone.
     */
    public synchronized void download(final String url, String dir, String fileName, boolean wifiOnly,
                                      final DownloadObserver observer) {
        if (tasks.containsKey(url)) {
            return;
        }
        if (wifiOnly && !NetworkUtils.isWifiConnected(context)) {
            if (observer != null) {
                observer.onDownloadError(url, ERROR_NO_WIFI);
            }
            return;
        }
        final DownloadTask[] holder = new DownloadTask[1];
        DownloadTask task = new DownloadTask(url, new File(dir, fileName).getAbsolutePath(), new DownloadTaskListener() {
            private boolean started;

            @Override
            public void onTaskUpdate(TaskInfo info) {
                if (observer == null) {
                    if (info.getStatus() != TaskInfo.Status.Running) {
                        remove(url, holder[0]);
                    }
                    return;
                }
                switch (info.getStatus()) {
                    case Running:
                        if (!started) {
                            started = true;
                            observer.onDownloadStart(url);
                        } else {
                            observer.onDownloadProcess(url, info.getProcess());
                        }
                        break;
                    case Success:
                        remove(url);
                        observer.onDownloadFinish(url);
                        break;
                    case Fail:
                        remove(url);
                        observer.onDownloadError(url, info.getReason() == TaskInfo.Reason.IOError ? ERROR_STORAGE : ERROR_NETWORK);
                        break;
                    case Cancel:
                        remove(url, holder[0]);
                        break;
                    default:
                        break;
                }
            }
        });
        holder[0] = task;
        tasks.put(url, task);
        task.start();
    }

    private synchronized void remove(String url) {
        tasks.remove(url);
    }

    private synchronized void remove(String url, DownloadTask task) {
        if (tasks.get(url) == task) {
            tasks.remove(url);
        }
    }

    /** Stops the download; downloading it again starts over. */
    public synchronized void pause(String url) {
        DownloadTask task = tasks.remove(url);
        if (task != null) {
            task.cancel();
        }
    }

    public void cancel(String url) {
        pause(url);
    }
}
