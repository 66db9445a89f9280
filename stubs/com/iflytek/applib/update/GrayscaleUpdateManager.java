/*
 * Stand-in for the iFlytek app library's grayscale (staged) update service (com.iflytek.applib),
 * which is not available to this build: it posts the device's upload form and channel to the
 * update server and hands the answer's body to the callback, off the main thread.
 */
package com.iflytek.applib.update;

import android.app.Application;

import com.iflytek.applib.callback.HttpCallback;
import com.iflytek.applib.config.EnvironmentType;
import com.okhttplib.HttpInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the channel number and upload text as a URL-encoded form to a fixed URL on a new thread
 * per call, and hands the raw body or the exception text to the callback on that thread; the first
 * getInstance call fixes the timeout, and the Application argument is ignored.
 */
public class GrayscaleUpdateManager {
    private static final String RELEASE_URL = "http://downloads.example/grayscale/update";
    private static final String TEST_URL = "http://downloads.example/grayscale/test/update";

    private static GrayscaleUpdateManager instance;
    private final int timeoutMillis;

    private GrayscaleUpdateManager(int timeoutSeconds) {
        this.timeoutMillis = timeoutSeconds * 1000;
    }

    public static synchronized GrayscaleUpdateManager getInstance(Application application, int timeoutSeconds) {
        if (instance == null) {
            instance = new GrayscaleUpdateManager(timeoutSeconds);
        }
        return instance;
    }

    public void requestUpdate(final EnvironmentType env, final String channelNo, final String uploadJson,
                              final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String body = "channelNo=" + URLEncoder.encode(channelNo, "UTF-8")
                            + "&info=" + URLEncoder.encode(uploadJson == null ? "" : uploadJson, "UTF-8");
                    conn = (HttpURLConnection) new URL(env == EnvironmentType.TEST ? TEST_URL : RELEASE_URL).openConnection();
                    conn.setConnectTimeout(timeoutMillis);
                    conn.setReadTimeout(timeoutMillis);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        answer.write(buf, 0, n);
                    }
                    in.close();
                    callback.onSuccess(new HttpInfo(answer.toString("UTF-8")));
                } catch (Exception e) {
                    callback.onFailure(new HttpInfo(String.valueOf(e)));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
