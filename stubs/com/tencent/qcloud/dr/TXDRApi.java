/*
 * Stand-in for Tencent's data-report API (TXDRApi), which can't be had here. reportLog posts each
 * report record, as JSON, to the stand-in server (https://yun.tim.qq.com/dr/report_log), one at a
 * time on a background thread; the server keeps them. Failures are dropped, as a report is
 * fire-and-forget.
 */
package com.tencent.qcloud.dr;

import android.content.Context;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TXDRApi {

    private static final String REPORT_URL = "https://yun.tim.qq.com/dr/report_log";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TXDRApi");
        t.setDaemon(true);
        return t;
    });
    private static volatile int sdkAppId;

    private TXDRApi() {
    }

    public static void init(Context context, int appId) {
        sdkAppId = appId;
    }

    public static void reportLog(String sdkName, String sdkVersion, String userId, String extra, Map<String, String> fields) {
        final JSONObject record = new JSONObject();
        try {
            record.put("sdk", sdkName).put("version", sdkVersion).put("userid", userId)
                    .put("extra", extra).put("sdkappid", sdkAppId).put("fields", new JSONObject(fields));
        } catch (Exception e) {
            return;
        }
        SENDER.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(record.toString().getBytes("UTF-8"));
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception ignored) {
                // a report that can't be sent is dropped
            }
        });
    }
}
