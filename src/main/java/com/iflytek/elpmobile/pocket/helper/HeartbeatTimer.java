/*
 * Keeps a classroom session bound to one device. The first request registers this device with
 * action "enter". After that, each success or ordinary failure schedules the next request on the
 * main-thread handler after intervalTime milliseconds. The beat runnable picks "enter" or "beat"
 * from the registered flag, and the running and exited flags gate every reschedule, so pause stops
 * the loop and an exit is final. The single-login error code ends the lesson through the listener,
 * or by finishing the activity when no listener is set.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.UUID;

/**
 * 上课（直播、回放）时的单点登录心跳：进入课堂时以本设备登记，之后每隔intervalTime毫秒上报一次。
 * 服务端返回SINGLE_LOGIN_ERROR_CODE（同一账号已在其他设备进入该课堂）时提示并退出课堂。
 * intervalTime不大于0时只登记、不上报。
 */
public class HeartbeatTimer {

    public interface HeartbeatListener {
        void onExitRequired();
    }

    private static final String URL = "https://www.learning-platform.example/apppocket/pocketair/lessionair/heartbeat";

    private final Activity activity;
    private final String roomNumber;
    private final String lessionId;
    private final boolean isLive;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalTime;
    private HeartbeatListener listener;
    private boolean registered;
    private boolean running;
    private boolean exited;

    /**
     * Until a registration succeeds, each scheduled run retries "enter" rather than "beat".
     */
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            send(!registered);
        }
    };

    public HeartbeatTimer(Activity activity, String roomNumber, String lessionId, boolean isLive) {
        this.activity = activity;
        this.roomNumber = roomNumber;
        this.lessionId = lessionId;
        this.isLive = isLive;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setListener(HeartbeatListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Once exit has run, start and resume do nothing.
        if (exited) {
            return;
        }
        running = true;
        // Any pending beat is removed first, so repeated start or resume calls never leave two
        // beats posted.
        handler.removeCallbacks(beat);
        if (!registered) {
            send(true);
        } else {
            schedule();
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(beat);
    }

    public void resume() {
        start();
    }

    public void stop() {
        pause();
    }

    private void schedule() {
        // With intervalTime 0 or negative nothing is posted, so only the registration is sent. A
        // response that arrives after pause is also not rescheduled, because running is false.
        if (running && intervalTime > 0) {
            handler.removeCallbacks(beat);
            handler.postDelayed(beat, intervalTime);
        }
    }

    private void send(final boolean enter) {
        HttpRequest request = new HttpRequest(activity, URL, false);
        request.setRequestCallback(new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String response) {
                registered = true;
                schedule();
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
                // Any other failure, such as a network error, keeps the loop going, so the next
                // run retries.
                if (errorCode == PocketConstants.SINGLE_LOGIN_ERROR_CODE) {
                    exit();
                } else {
                    schedule();
                }
            }
        });
        RequestParams params = new RequestParams();
        params.put("lessionId", lessionId);
        params.put("roomNumber", roomNumber);
        params.put("live", isLive);
        params.put("deviceId", deviceId(activity));
        params.put("action", enter ? "enter" : "beat");
        request.sendRequest(params);
    }

    private void exit() {
        // Set first so that later start or resume calls are ignored.
        exited = true;
        stop();
        // When the activity is already closing, no toast is shown and no exit callback is made.
        if (activity.isFinishing()) {
            return;
        }
        ToastUtils.showToast(activity, PocketResources.StringRes.str_p_single_login_exit);
        if (listener != null) {
            listener.onExitRequired();
        } else {
            activity.finish();
        }
    }

    /** 本设备的标识，首次使用时生成 */
    static String deviceId(Context context) {
        // A random UUID is stored in private preferences on first use and returned unchanged
        // afterwards, so the id stays the same across runs until the app data is cleared.
        SharedPreferences prefs = context.getSharedPreferences("pocket_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
