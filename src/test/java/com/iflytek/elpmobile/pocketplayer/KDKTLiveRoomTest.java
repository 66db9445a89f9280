/*
 * Robolectric tests of entering a live room through KDKTManager: a successful entry with its
 * whiteboard settings, the request signature, and entry into a room the server reports missing.
 * server.StubServer is started once for the class, and the module is started before each test.
 * recordTo turns the enter-room listener's callbacks into strings in a list, so a test can assert
 * exactly which outcome happened and how many times.
 */
package com.iflytek.elpmobile.pocketplayer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.WhiteboardView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Joining a live room the way the pocket plugin does, and its read-only whiteboard. */
@RunWith(RobolectricTestRunner.class)
public class KDKTLiveRoomTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Before
    public void module() {
        Classroom.startModule();
    }

    /**
     * Success adds entered. Failure adds the error id and message joined by a space; for example,
     * id 5 with message x gives "5 x".
     */
    private static KDKTManager.IEnterRoomListener recordTo(final List<String> outcome) {
        return new KDKTManager.IEnterRoomListener() {
            @Override
            public void onSuccess() {
                outcome.add("entered");
            }

            @Override
            public void onFailed(int errorId, String errorMsg) {
                outcome.add(errorId + " " + errorMsg);
            }
        };
    }

    @Test
    public void joinRoomAndSeeReadOnlyWhiteboard() throws Exception {
        List<String> outcome = new ArrayList<>();
        ActivityController<KDKTLiveRoomActivity> controller = Classroom.enterLiveRoom("stu001", "李明", recordTo(outcome));
        KDKTLiveRoomActivity room = controller.get();
        // By the time enterLiveRoom returns, success must have been reported exactly once.
        assertEquals(Collections.singletonList("entered"), outcome);
        final TextView title = (TextView) room.findViewById(R.id.tv_liveroom_title);
        Classroom.await(() -> "初二数学 一次函数".equals(title.getText().toString()));

        // the room's whiteboard reports for this user and room, and takes no drawing
        assertEquals("stu001", WhiteboardManager.getInstance().getReportConfig().getUserId());
        assertEquals(Classroom.ROOM, WhiteboardManager.getInstance().getReportConfig().getAvroomId());
        WhiteboardView board = (WhiteboardView) room.findViewById(R.id.whiteboard_view);
        assertFalse(board.isWhiteboardEnable());
        // a tap on it shows the top bar instead
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
        // A down and an up 20 ms apart at the same point form a tap. Idling the looper runs what
        // the tap posted before the top bar's visibility is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_setting_bg).getVisibility());
        Classroom.leave(controller);
    }

    @Test
    public void requestsAreSignedOverTheSortedParameters() throws Exception {
        // A HashMap has no set order. The expected signature is the uppercase hex MD5 of the
        // parameters sorted by name as key=value pairs joined by &, followed by &key=. With these
        // values the signed string is role=STUDENT&roomId=1001&t=1700000000000&userId=stu001&key=.
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("userId", "stu001");
        params.put("t", 1700000000000L);
        params.put("roomId", 1001);
        params.put("role", "STUDENT");
        KDKTManager.getInstance().makeSign(params);
        byte[] digest = java.security.MessageDigest.getInstance("MD5")
                .digest("role=STUDENT&roomId=1001&t=1700000000000&userId=stu001&key=".getBytes("UTF-8"));
        // %032X pads with leading zeros that BigInteger drops, so a digest starting with a zero
        // byte still compares as 32 characters.
        assertEquals(String.format("%032X", new java.math.BigInteger(1, digest)), KDKTManager.getInstance().sign);
    }

    @Test
    public void aRoomThatIsGoneIsReportedAsNotExisting() throws Exception {
        List<String> outcome = new ArrayList<>();
        android.app.Activity course = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Room 1003 is entered directly rather than through enterLiveRoom, because no room
        // activity is expected to start.
        KDKTManager.getInstance().letMeIn(course, Classroom.APP_ID, 1003, "stu001", "李明", System.currentTimeMillis(), "b-sign");
        KDKTManager.getInstance().setEnterRoomListener(recordTo(outcome));
        Classroom.await(() -> !outcome.isEmpty());
        // The listener must receive ERROR_NO_EXIST with the server's message exactly once, and the
        // course page must start nothing.
        assertEquals(Collections.singletonList(KDKTManager.ERROR_NO_EXIST + " 房间不存在"), outcome);
        assertNull(shadowOf(course).getNextStartedActivity());
    }
}
