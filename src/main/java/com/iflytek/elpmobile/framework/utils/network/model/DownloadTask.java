/*
 * Downloads one URL to a file on a shared pool of three threads, so at most three downloads run at
 * once and later ones queue. Each state change goes through publish, which updates the TaskInfo
 * and then calls the listener on the main thread; the TaskInfo is written only there. A run
 * reports Running at 0, then progress, then ends in Success, Cancel or Fail.
 */
package com.iflytek.elpmobile.framework.utils.network.model;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.framework.utils.network.TaskInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP download to a file, run on a worker thread. The data goes to "file.tmp" and is renamed
 * to the file when complete. The listener hears the progress (each whole percent), success,
 * failure and cancellation on the main thread.
 */
public class DownloadTask implements Runnable {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final TaskInfo info;
    private final DownloadTaskListener listener;
    private volatile boolean cancelled;

    public DownloadTask(String url, String filePath, DownloadTaskListener listener) {
        this.info = new TaskInfo(url, filePath);
        this.listener = listener;
    }

    public TaskInfo getTaskInfo() {
        return info;
    }

    public void start() {
        POOL.execute(this);
    }

    /** Stops the download; the listener hears Cancel. */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        publish(TaskInfo.Status.Running, 0, TaskInfo.Reason.None);
        File file = new File(info.getFilePath());
        File temp = new File(info.getFilePath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            // A bare file name has no parent, so there is no folder to create.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Any status other than 200 counts as a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                publish(TaskInfo.Status.Fail, 0, TaskInfo.Reason.NetworkError);
                return;
            }
            // This is -1 when the server sends no length; the percent then stays 0 until the end.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // Checked once per buffer, so a cancel takes effect after at most one more
                    // read.
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: with total 200000, a first full 8192-byte buffer gives 819200 /
                    // 200000 = 4 percent and a second gives 8. Only a rise is published, and 100
                    // is kept for Success.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent > lastPercent && percent < 100) {
                        lastPercent = percent;
                        publish(TaskInfo.Status.Running, percent, TaskInfo.Reason.None);
                    }
                }
            }
            // A cancel that lands after the last read is still reported as Cancel, and the temp
            // file is removed.
            if (cancelled) {
                temp.delete();
                publish(TaskInfo.Status.Cancel, lastPercent, TaskInfo.Reason.None);
            } else if (temp.renameTo(file)) {
                publish(TaskInfo.Status.Success, 100, TaskInfo.Reason.None);
            } else {
                publish(TaskInfo.Status.Fail, lastPercent, TaskInfo.Reason.IOError);
            }
        } catch (IOException e) {
            temp.delete();
            // A FileNotFoundException in an unwritable folder counts as a storage error; every
            // other IOException, such as a timeout, counts as a network one.
            boolean storage = e instanceof java.io.FileNotFoundException && !file.getParentFile().canWrite();
            // The progress sent is what the main thread last applied, which can trail the last
            // value published.
            publish(TaskInfo.Status.Fail, info.getProcess(), storage ? TaskInfo.Reason.IOError : TaskInfo.Reason.NetworkError);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void publish(final TaskInfo.Status status, final int process, final TaskInfo.Reason reason) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                info.update(status, process, reason);
                if (listener != null) {
                    listener.onTaskUpdate(info);
                }
            }
        });
    }
}
