/*
 * Copies this process's logcat output into a timestamped file under the download directory, on a
 * background thread. onStartCommand starts that thread once, and capture runs logcat limited to
 * the current pid and copies its output until the stream ends. onDestroy interrupts the thread and
 * destroys the logcat process; that ends the stream and lets capture close both streams.
 */
package com.iflytek.elpmobile.pocket.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.elpmobile.pocket.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 上课期间把本进程的日志写到下载目录的 log 文件夹，便于排查直播问题；服务停止时结束
 */
public class LogCatService extends Service {

    /**
     * Set on the writer thread and read in onDestroy on the main thread, hence volatile.
     */
    private volatile Process process;
    /**
     * Non-null once a capture thread has been started; it guards against starting a second one.
     */
    private Thread writer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start calls reuse the running capture instead of opening another file.
        if (writer == null) {
            // The timestamp is to the second, so each capture session gets its own file name.
            final File file = new File(AppContext.getInstance().getDownloadDir(), "log" + File.separator + "class_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".log");
            writer = new Thread(new Runnable() {
                @Override
                public void run() {
                    capture(file);
                }
            }, "logcat");
            writer.start();
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void capture(File file) {
        try {
            // Creates the log folder if it does not exist yet.
            file.getParentFile().mkdirs();
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time",
                    "--pid=" + android.os.Process.myPid()});
            InputStream in = process.getInputStream();
            OutputStream out = null;
            try {
                // If onDestroy interrupted before this point, the finally block destroys the
                // process and no file is created.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int n;
                // Blocks on logcat output and ends only when the process's stream closes.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                process.destroy();
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            // 没有 logcat 时不记录
        }
    }

    @Override
    public void onDestroy() {
        if (writer != null) {
            writer.interrupt();
        }
        if (process != null) {
            // Destroying the process is what ends the blocking read; the interrupt alone does not
            // stop it.
            process.destroy();
        }
        // Cleared so that a later onStartCommand on this instance starts a new capture.
        writer = null;
        super.onDestroy();
    }
}
