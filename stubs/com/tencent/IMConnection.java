/*
 * Part of the TIC/TIM/iLive stand-ins (the live-class and IM hosts can't be had here): the one
 * connection to the stand-in IM server on https://yun.tim.qq.com/v4/tic/{action}. Each call posts a
 * JSON body with the logged-in identifier and session and answers on the main thread: onSuccess
 * with the reply when its ErrorCode is 0, else onError with the server's code and text (-1 when the
 * server can't be reached). It also turns messages into the server's JSON form and back.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IMConnection {

    private static final String BASE = "https://yun.tim.qq.com/v4/tic/";
    private static final ExecutorService NET = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "IMConnection");
        t.setDaemon(true);
        return t;
    });

    public interface Reply {
        void onSuccess(JSONObject reply);

        void onError(int code, String desc);
    }

    static volatile String identifier = "";
    static volatile String session = "";
    static volatile TIMUserStatusListener userStatusListener;

    private IMConnection() {
    }

    public static String identifier() {
        return identifier;
    }

    /** Remembers the session the server gave at login; later calls carry it. */
    public static void loggedIn(String id, String newSession) {
        identifier = id;
        session = newSession;
    }

    public static void loggedOut() {
        identifier = "";
        session = "";
    }

    /** Posts on the IM thread; the reply reaches the callback on the main thread. */
    public static void call(final String action, final JSONObject body, final Reply reply) {
        NET.execute(() -> {
            final JSONObject answer = callNow(action, body);
            new Handler(Looper.getMainLooper()).post(() -> deliver(answer, reply));
        });
    }

    /** Posts on the calling thread and returns the reply (ErrorCode -1 when unreachable). */
    public static JSONObject callNow(String action, JSONObject body) {
        try {
            body.put("identifier", identifier).put("session", session);
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE + action).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            return new JSONObject(text.toString("UTF-8"));
        } catch (Exception e) {
            try {
                return new JSONObject().put("ErrorCode", -1).put("ErrorInfo", String.valueOf(e));
            } catch (Exception never) {
                throw new IllegalStateException(never);
            }
        }
    }

    private static void deliver(JSONObject answer, Reply reply) {
        int code = answer.optInt("ErrorCode", -1);
        if (code == 0) {
            reply.onSuccess(answer);
        } else {
            reply.onError(code, answer.optString("ErrorInfo"));
        }
    }

    /** The account was logged in elsewhere: tells the status listener, on the main thread. */
    public static void forceOffline() {
        final TIMUserStatusListener listener = userStatusListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onForceOffline);
        }
    }

    /** A message in the server's form: its type and, by type, text or base64 data and ext. */
    public static JSONObject toJson(TIMMessage message) throws Exception {
        JSONObject json = new JSONObject();
        TIMElem elem = message.getElementCount() > 0 ? message.getElement(0) : null;
        if (elem instanceof TIMTextElem) {
            json.put("type", "text").put("text", ((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMCustomElem) {
            json.put("type", "custom")
                    .put("data", Base64.encodeToString(((TIMCustomElem) elem).getData(), Base64.NO_WRAP))
                    .put("ext", new String(((TIMCustomElem) elem).getExt(), "UTF-8"));
        } else {
            throw new IllegalArgumentException("empty message");
        }
        return json;
    }

    /** A received message: sender, nickname and its one element. */
    public static TIMMessage fromJson(JSONObject json) throws Exception {
        TIMMessage message = new TIMMessage();
        message.sender = json.optString("from");
        message.senderNick = json.optString("nick");
        if ("custom".equals(json.optString("type"))) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(Base64.decode(json.optString("data"), Base64.NO_WRAP));
            elem.setExt(json.optString("ext").getBytes("UTF-8"));
            message.addElement(elem);
        } else {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(json.optString("text"));
            message.addElement(elem);
        }
        return message;
    }
}
