/*
 * Logs for a package live under CollectorCache.collectorDir plus the package name, with one
 * subdirectory per log type. A request broadcast starts a worker thread that posts each file as
 * the raw body, with the package and type sent as headers. Files whose post fails stay on disk for
 * the next request. The synchronized sendLogs runs overlapping requests one after another, and
 * CollectorConfig.running is true during the loop.
 */
package com.iflytek.collector.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.iflytek.collector.common.config.CollectorConfig;
import com.iflytek.idata.CollectorCache;
import com.iflytek.idata.util.HeaderParser;
import com.iflytek.idata.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 日志发送服务：启动后广播SERVICE_START，收到SEND_MESSAGE后把该应用保存的日志文件逐个上传，上传成功即删除
 */
public class LogService extends Service {
    private BroadcastReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // A started-only service; binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String pkgName = intent.getStringExtra("pkg_name");
                // Empty names and names containing a slash or .. are dropped, so the name stays a
                // single path segment under collectorDir.
                if (!TextUtils.isEmpty(pkgName) && !pkgName.contains("/") && !pkgName.contains("..")) {
                    // onReceive runs on the main thread, where Android forbids network I/O, so
                    // uploads run on a new thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendLogs(pkgName);
                        }
                    }).start();
                }
            }
        };
        // The receiver lives as long as the service and is removed in onDestroy.
        registerReceiver(receiver, new IntentFilter("com.iflytek.collector.action.SEND_MESSAGE"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent started = new Intent("com.iflytek.collector.action.SERVICE_START");
        started.putExtra("pkg_name", getPackageName());
        sendBroadcast(started);
        // START_STICKY asks the system to recreate the service after it is killed, and each start
        // repeats the announcement.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private synchronized void sendLogs(String pkgName) {
        // Logs are kept when collection is disabled or no upload URL is configured.
        if (!CollectorConfig.enabled || TextUtils.isEmpty(CollectorConfig.uploadUrl)) {
            Logger2.debug("Collector", "no upload url, keep logs");
            return;
        }
        // The path is plain concatenation, so collectorDir must end with a separator. listFiles
        // returns null for a missing or unreadable directory.
        File[] types = new File(CollectorCache.collectorDir + pkgName).listFiles();
        if (types == null) {
            return;
        }
        CollectorConfig.running = true;
        for (File type : types) {
            // Plain files at this level are skipped; each subdirectory name is sent as log_type.
            File[] logs = type.isDirectory() ? type.listFiles() : null;
            if (logs == null) {
                continue;
            }
            for (File log : logs) {
                if (post(log, pkgName, type.getName())) {
                    log.delete();
                }
            }
        }
        CollectorConfig.running = false;
    }

    private boolean post(File log, String pkgName, String type) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // Each file gets its own connection.
            conn = (HttpURLConnection) new URL(CollectorConfig.uploadUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("pkg_name", pkgName);
            conn.setRequestProperty("log_type", type);
            in = new FileInputStream(log);
            out = conn.getOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.flush();
            // getResponseCode completes the request. Any status other than 200, including other
            // 2xx codes, counts as failure and keeps the file.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            // Bad URLs and I/O errors are logged and reported as failure.
            Logger2.error("Collector", "upload log error ", e);
            return false;
        } finally {
            // Streams are closed before disconnecting, whatever the outcome.
            HeaderParser.closeQuietly(in);
            HeaderParser.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
