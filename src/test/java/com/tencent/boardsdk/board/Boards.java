package com.tencent.boardsdk.board;

import android.app.Activity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the whiteboard tests share: a board on screen set up as TIC sets it up, touches, waiting. */
final class Boards {

    static final int SDK_APP_ID = 1400000001;
    static final int ROOM = 1001;

    private Boards() {
    }

    /** Waits (at most 10 s) for the condition, running the main looper meanwhile. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The user signature the live platform issues this user (as the live room gets it at login). */
    static String userSig(String userId) throws Exception {
        URL url = new URL("http://zbpt.example/zbpt-webapp/common/commomLogin?zbptAppId=kdkt-zbpt-01&userId="
                + userId + "&roomId=" + ROOM + "&role=STUDENT&t=1&userName=x&sign=S");
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8")).getJSONObject("result")
                    .getJSONObject("configInfo").getString("userSig");
        }
    }

    /** The board records the whiteboard service holds for the room (what the SDK reported). */
    static org.json.JSONArray reported(String userId) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(
                "https://yun.tim.qq.com/v4/ilvb_edu/whiteboard?sdkappid=" + SDK_APP_ID + "&identifier=" + userId
                        + "&usersig=" + userSig(userId) + "&contenttype=json").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("{\"cmd\":\"open_conf_svc\",\"sub_cmd\":\"get_board_data\",\"conf_id\":"
                + ROOM + "}").getBytes("UTF-8"));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8")).getJSONArray("board_data_list");
        }
    }

    /** BoardSDK started and the report config set, as TIC does on init and on joining a room. */
    static List<List<WhiteboardEvent>> start(Activity activity, String userId) throws Exception {
        final List<List<WhiteboardEvent>> sent = new ArrayList<>();
        final String sig = userSig(userId);
        BoardSDK.getInstance().init(activity.getApplication(), SDK_APP_ID);
        WhiteboardManager.getInstance().getConfig().setUserId(userId);
        WhiteboardManager.getInstance().setEventListener(new WhiteboardEventListener() {
            @Override
            public void onDrawData(String boardId, List<WhiteboardEvent> datas) {
                sent.add(datas);
            }

            @Override
            public WhiteboardReportConfig getReportConfig() {
                return new WhiteboardReportConfig().setUserId(userId).setUserSig(sig).setAvroomId(ROOM);
            }
        });
        return sent;
    }

    /** The board's surface on screen, destroyed by {@link #release()}. */
    private static SurfaceView shown;

    /** A whiteboard view on screen whose surface the system has created, 800 x 600. */
    static WhiteboardView show(Activity activity) {
        WhiteboardView view = new WhiteboardView(activity);
        activity.setContentView(view);
        SurfaceView surface = (SurfaceView) view.getChildAt(0);
        shown = surface;
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 800, 600);
        }
        return view;
    }

    /**
     * The board leaves the screen: the system destroys its surface (which stops the renderer's
     * repaint timer, a thread that would run on through the later tests in this JVM), then the
     * manager is released as TIC releases it.
     */
    static void release() {
        if (shown != null) {
            for (SurfaceHolder.Callback callback : shadowOf(shown).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceDestroyed(shown.getHolder());
            }
            shown = null;
        }
        WhiteboardManager.getInstance().release();
        ShadowLooper.idleMainLooper();
    }

    static Activity activity() {
        WhiteboardManager.instance = null; // a fresh manager, not the one another test in this JVM used
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    static void stroke(WhiteboardView view, float... xy) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, t += 16, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, t + 16, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** Two fingers put down the first distance apart across the board's centre, moved to each next distance and lifted. */
    static void pinch(WhiteboardView view, float... spans) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        long t = 0;
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, ids, 1, spans[0]));
        view.dispatchTouchEvent(fingers(t += 16, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, ids, 2, spans[0]));
        for (float span : spans) {
            view.dispatchTouchEvent(fingers(t += 16, MotionEvent.ACTION_MOVE, ids, 2, span));
        }
        view.dispatchTouchEvent(fingers(t += 16, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, ids, 2, spans[spans.length - 1]));
        view.dispatchTouchEvent(fingers(t + 16, MotionEvent.ACTION_UP, ids, 1, spans[spans.length - 1]));
    }

    private static MotionEvent fingers(long t, int action, MotionEvent.PointerProperties[] ids, int count, float span) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 400 - span / 2;
        at[1].x = 400 + span / 2;
        at[0].y = at[1].y = 300;
        return MotionEvent.obtain(0, t, action, count, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** The board's handler (current board), as the renderer gets it. */
    static WhiteboardDataHanlder handler(String boardId) {
        String group = boardId.substring(boardId.lastIndexOf('_') + 1);
        return WhiteboardManager.getInstance().whiteboardHanlderMap.get(group).get(boardId);
    }
}
