/*
 * Shared helpers for the live-room Robolectric tests: starting the KDKT module, entering a room
 * through KDKTManager the way the pocket course page does, leaving it again, and playing the
 * teacher over plain HTTP. enterLiveRoom calls letMeIn, registers the listener, waits for the
 * started intent and builds KDKTLiveRoomActivity from it; leave undoes this through the back key
 * and the activity lifecycle. Teacher logs in on the platform, logs in and joins on the IM
 * service, and then sends text and commands or polls what students sent, tracking the last message
 * sequence it has seen. await is the common polling loop and drives the main looper so that posted
 * work runs.
 */
package com.iflytek.elpmobile.pocketplayer;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the live-room tests share: entering a room as the pocket plugin does, and the teacher's side. */
final class Classroom {

    /**
     * The app id and room that every entry uses unless a test passes its own room number.
     */
    static final String APP_ID = "kdkt-zbpt-01";
    static final int ROOM = 1001;

    private Classroom() {
    }

    /** The application starts the KDKT module as ThisApplicationLike.onCreate does. */
    static void startModule() {
        // Uses the Robolectric application as the context. The test classes call this before each
        // test.
        KDKTConfig.init(RuntimeEnvironment.getApplication(), false);
    }

    /** Waits (at most 15 s) for the condition, running the main looper meanwhile. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is on the wall clock. Each pass idles the main looper and then sleeps 20 ms
        // so background HTTP work can complete. After 15000 ms without the condition holding, it
        // fails with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * The pocket course page lets the student in as RoomEntryPresenter.enterLiveRoom does (letMeIn,
     * then the listener); the live room it starts, built and shown.
     */
    static ActivityController<KDKTLiveRoomActivity> enterLiveRoom(String userId, String userName,
            KDKTManager.IEnterRoomListener listener) throws Exception {
        // A bare, fully set-up Activity plays the course page, so the intent it starts can be read
        // from its shadow.
        final Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        KDKTManager.getInstance().letMeIn(course, APP_ID, ROOM, userId, userName, System.currentTimeMillis(), "b-sign");
        // The listener is set after letMeIn, and the await below drives the looper until an
        // activity has been started.
        KDKTManager.getInstance().setEnterRoomListener(listener);
        await(() -> shadowOf(course).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent peeked above. The room is built from that
        // intent and taken through setup, which means create, start, resume and visible.
        Intent next = shadowOf(course).getNextStartedActivity();
        assertEquals(KDKTLiveRoomActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(KDKTLiveRoomActivity.class, next).setup();
    }

    /** The student leaves with the back key; the room quits the classroom and logs out of IM. */
    static void leave(ActivityController<KDKTLiveRoomActivity> room) throws Exception {
        // The back press begins the exit, and the await runs the looper until the room is
        // finishing. The controller then drives the rest of the lifecycle, and a final idle runs
        // whatever that posted.
        room.get().onBackPressed();
        await(() -> room.get().isFinishing());
        room.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends the request and writes body as a UTF-8 JSON payload only when it is non-null. The
     * whole response is read back into a JSONObject. An error status makes getInputStream throw,
     * which fails the calling test.
     */
    static JSONObject http(String method, String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the response in 4096-byte chunks until read returns -1, then decodes
            // everything as UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        }
    }

    /** The teacher's client in the same classroom, on the platform and the IM server. */
    static final class Teacher {
        /**
         * Base address that each IM action name (login, join, send, poll) is appended to.
         */
        private static final String IM = "https://yun.tim.qq.com/v4/tic/";
        private final String session;
        /**
         * Highest message seq seen by commandsReceived. It starts at 0, so the first poll returns
         * everything in the room.
         */
        private long after;

        /**
         * The steps must run in this order. The platform login supplies userSig and
         * privMapEncrypt, the IM login turns userSig into the session used by every later call,
         * and joining the room needs that session.
         */
        Teacher(int roomId) throws Exception {
            JSONObject config = http("GET", "http://zbpt.example/zbpt-webapp/common/commomLogin?zbptAppId=" + APP_ID
                    + "&userId=tea001&roomId=" + roomId + "&role=TEACHER&t=1&userName=%E7%8E%8B%E8%80%81%E5%B8%88&sign=S", null)
                    .getJSONObject("result").getJSONObject("configInfo");
            session = http("POST", IM + "login", new JSONObject().put("userId", "tea001")
                    .put("userSig", config.getString("userSig"))).getString("session");
            im("join", new JSONObject().put("roomId", roomId).put("privateMapKey", config.getString("privMapEncrypt")));
        }

        JSONObject im(String action, JSONObject body) throws Exception {
            // Every IM call carries the teacher's identifier and session, and these are added to
            // the caller's body object in place.
            return http("POST", IM + action, body.put("identifier", "tea001").put("session", session));
        }

        void say(String text) throws Exception {
            // An empty to addresses the whole room.
            im("send", new JSONObject().put("roomId", ROOM).put("to", "").put("type", "text").put("text", text));
        }

        /** A command (custom message) to the student, or to the group when to is empty. */
        void command(String to, String cmd, JSONObject actionData) throws Exception {
            // The payload is JSON with errorCode 0, an empty errorMessage and actionData carrying
            // ext set to cmd. It is Base64-encoded with NO_WRAP so no line breaks enter it, and
            // cmd is repeated as the message's own ext.
            JSONObject data = new JSONObject().put("errorCode", 0).put("errorMessage", "").put("actionData", actionData.put("ext", cmd));
            im("send", new JSONObject().put("roomId", ROOM).put("to", to).put("type", "custom")
                    .put("data", Base64.encodeToString(data.toString().getBytes("UTF-8"), Base64.NO_WRAP)).put("ext", cmd));
        }

        /** The commands students sent the teacher since the last call, as ext → actionData. */
        JSONObject commandsReceived() throws Exception {
            // Polls for messages after the last seen seq. Custom messages are decoded back to
            // their actionData and keyed by ext, text messages are stored under text:<text> with
            // the sender's nick as value, and any other type is skipped. A later message with the
            // same key overwrites an earlier one.
            JSONArray messages = im("poll", new JSONObject().put("roomId", ROOM).put("after", after)).getJSONArray("messages");
            JSONObject commands = new JSONObject();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // after advances for skipped types too, so no message is returned by two polls.
                after = Math.max(after, message.getLong("seq"));
                if ("custom".equals(message.optString("type"))) {
                    JSONObject data = new JSONObject(new String(Base64.decode(message.getString("data"), Base64.NO_WRAP), "UTF-8"));
                    commands.put(message.getString("ext"), data.getJSONObject("actionData"));
                } else if ("text".equals(message.optString("type"))) {
                    commands.put("text:" + message.getString("text"), message.getString("nick"));
                }
            }
            return commands;
        }
    }
}
