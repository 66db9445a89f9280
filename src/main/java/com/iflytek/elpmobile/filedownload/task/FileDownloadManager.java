/*
 * Process-wide runner of file downloads. addTask starts a framework download from the task's url
 * to its file path and keeps it in running under its id until a Success, Fail or Cancel update
 * arrives, or until removeTask or stopAll. Each update stores its progress and is turned into
 * DownloadStateListener calls, and Fail reasons are mapped to the two error codes. Access to
 * running is synchronized on the instance, while progress sits in a concurrent map read without
 * the lock.
 */
package com.iflytek.elpmobile.filedownload.task;

import android.content.Context;

import com.iflytek.elpmobile.filedownload.model.DownloadTask;
import com.iflytek.elpmobile.filedownload.state.DownloadStateListener;
import com.iflytek.elpmobile.framework.utils.network.TaskInfo;
import com.iflytek.elpmobile.framework.utils.network.model.DownloadTaskListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the file downloads of the download records, one per id, telling each record's listener how
 * it goes.
 */
public class FileDownloadManager {

    /** The server could not be reached or refused the file. */
    public static final int ERROR_NETWORK = 1;
    /** The file could not be written. */
    public static final int ERROR_STORAGE = 2;

    private static FileDownloadManager instance;

    /**
     * Guarded by this object's lock; the insertion order fixes the order in which stopAll cancels.
     */
    private final Map<String, com.iflytek.elpmobile.framework.utils.network.model.DownloadTask> running =
            new LinkedHashMap<String, com.iflytek.elpmobile.framework.utils.network.model.DownloadTask>();
    /**
     * Entries are never removed, so getProgress still returns the last value after a download
     * ends; the concurrent map lets getProgress read without the lock.
     */
    private final Map<String, Integer> progress = new java.util.concurrent.ConcurrentHashMap<String, Integer>();

    public static synchronized FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager();
        }
        return instance;
    }

    /** Starts the download; false when one with this id runs already. */
    public synchronized boolean addTask(final DownloadTask task, final DownloadStateListener listener) {
        // A duplicate id returns false before any listener call, and the running download is left
        // untouched.
        if (running.containsKey(task.getId())) {
            return false;
        }
        final String id = task.getId();
        // onInit runs on the caller's thread before the download starts.
        listener.onInit(id);
        com.iflytek.elpmobile.framework.utils.network.model.DownloadTask download =
                new com.iflytek.elpmobile.framework.utils.network.model.DownloadTask(task.getUrl(), task.getFilePath(),
                        new DownloadTaskListener() {
                            // Per-download flag: the first Running update reports onDownloading
                            // and every later one reports onUpdate.
                            private boolean started;

                            @Override
                            public void onTaskUpdate(TaskInfo info) {
                                // Stored before the status switch, so terminal updates also record
                                // their final progress.
                                progress.put(id, info.getProcess());
                                switch (info.getStatus()) {
                                    case Running:
                                        if (!started) {
                                            started = true;
                                            listener.onDownloading(id);
                                        } else {
                                            listener.onUpdate(id);
                                        }
                                        break;
                                    case Success:
                                        // The entry is removed before the listener runs, so a
                                        // listener may start a new download with the same id from
                                        // its callback.
                                        finished(id);
                                        listener.onSuccess(id);
                                        break;
                                    case Fail:
                                        finished(id);
                                        // Only an IOError reason counts as a storage failure;
                                        // every other failure reason is reported as ERROR_NETWORK.
                                        listener.onFailed(id, info.getReason() == TaskInfo.Reason.IOError
                                                ? ERROR_STORAGE : ERROR_NETWORK);
                                        break;
                                    case Cancel:
                                        finished(id);
                                        listener.onCancel(id);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
        // Stored before start, so a terminal update always finds and removes this entry; the
        // addTask lock delays that removal until the put is done.
        running.put(id, download);
        download.start();
        return true;
    }

    private synchronized void finished(String id) {
        running.remove(id);
    }

    /** The last progress (0 to 100) of the download with this id. */
    public int getProgress(String id) {
        Integer value = progress.get(id);
        // 0 for an id that has never been updated.
        return value == null ? 0 : value;
    }

    public synchronized boolean containsTask(String id) {
        return running.containsKey(id);
    }

    public synchronized void removeTask(String id) {
        // Removing before cancel means the Cancel update's finished call finds nothing to remove.
        com.iflytek.elpmobile.framework.utils.network.model.DownloadTask download = running.remove(id);
        if (download != null) {
            download.cancel();
        }
    }

    public synchronized int getTaskCount() {
        return running.size();
    }

    public synchronized void stopAll() {
        // Cancels every running download, then empties the map in one step.
        for (com.iflytek.elpmobile.framework.utils.network.model.DownloadTask download : running.values()) {
            download.cancel();
        }
        running.clear();
    }
}
