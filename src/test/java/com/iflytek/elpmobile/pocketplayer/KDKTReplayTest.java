/*
 * Plays a recorded lesson from start to finish. seeAgain is called from a throw-away course
 * screen, and the listener adds its result to the outcome list. The test then builds the replay
 * screen from the intent that seeAgain started. It fetches the chat log that the app queued with
 * the download service and waits for the live view to play. It then moves the main looper's clock
 * forward to check which chat rows have appeared. Last, it presses back and reads the id and
 * watched share from the result intent.
 */
package com.iflytek.elpmobile.pocketplayer;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a replay (KDKTReplayActivity), its chat log shown as the video reaches each message. */
@RunWith(RobolectricTestRunner.class)
public class KDKTReplayTest {

    /**
     * Runs once before any test in the class, so the server is already answering when seeAgain and
     * the replay screen make their requests.
     */
    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    /** The chat rows shown. */
    private static List<String> chat(Activity replay) {
        // Each row is built through adapter.getView with no view to reuse. The text therefore
        // comes from the adapter's data in position order, whether or not the list has laid the
        // row out. An empty adapter gives an empty list.
        ListView list = (ListView) replay.findViewById(R.id.replay_lv_chart);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.chart_item_tv_content)).getText().toString());
        }
        return rows;
    }

    /** The system's download service finishing what the app queued: fetch it to where it asked. */
    private static void finishDownloads() throws Exception {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The loop goes from 0 up to and including the request count, so every id is covered
        // whether ids start at 0 or 1. An id with no request returns null and is skipped below.
        for (long id = 0; id <= shadowOf(manager).getRequestCount(); id++) {
            DownloadManager.Request request = shadowOf(manager).getRequest(id);
            if (request != null) {
                File target = new File(shadowOf(request).getDestination().getPath());
                // Files.copy needs the parent directory to exist. REPLACE_EXISTING stops a file
                // left by an earlier run from throwing.
                target.getParentFile().mkdirs();
                // Reads from the URI the app asked for, which is the server's file, and writes it
                // where the app expects to find it.
                try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    @Test
    public void watchReplayWithItsChat() throws Exception {
        Classroom.startModule();
        final Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> outcome = new ArrayList<>();
        // as RoomEntryPresenter.enterReplayRoom: seeAgain with the camera recording, then the listener
        KDKTManager.getInstance().seeAgain(course, Classroom.APP_ID, Classroom.ROOM, "stu001",
                System.currentTimeMillis(), "b-sign", 502, "一次函数 回放");
        // The listener is set after seeAgain. The check on outcome holds only because the result
        // arrives later, while the await lets the main looper run.
        KDKTManager.getInstance().setEnterReplayListener(new KDKTManager.IEnterReplayListener() {
            @Override
            public void onSuccess() {
                outcome.add("entered");
            }

            @Override
            public void onFailed(int errorId, String errorMsg) {
                // A failure stores its message, so the assertion shows the reason instead of an
                // empty list.
                outcome.add(errorMsg);
            }
        });
        // peek leaves the started intent in the queue, so getNextStartedActivityForResult below
        // still returns it.
        Classroom.await(() -> shadowOf(course).peekNextStartedActivityForResult() != null);
        assertEquals(Arrays.asList("entered"), outcome);
        ShadowActivity.IntentForResult started = shadowOf(course).getNextStartedActivityForResult();
        assertEquals(KDKTReplayActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup runs create, start and resume with the started intent, so the screen reads the
        // extras that seeAgain put in.
        ActivityController<KDKTReplayActivity> controller = Robolectric.buildActivity(KDKTReplayActivity.class, started.intent).setup();
        final KDKTReplayActivity replay = controller.get();
        // the chat log arrives while the replay opens
        finishDownloads();
        // both recordings load; the live one plays from the start
        Classroom.await(() -> ((tv.danmaku.ijk.media.example.widget.media.IjkVideoView)
                replay.findViewById(R.id.replay_live_view)).isPlaying());

        // 12 s in: the messages sent in the first 12 s of the lesson
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // The time here is the paused main looper's clock, not wall time. Only the messages
        // stamped within the first 12 s are in the adapter.
        assertEquals(Arrays.asList("[老师]王老师：同学们好，我们开始上课", "张华：老师好"), chat(replay));
        // A further 10 s brings the clock to 22 s. The earlier rows stay, and new rows are added
        // after them in order.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("[老师]王老师：同学们好，我们开始上课", "张华：老师好",
                "[助教]赵助教：有问题可以随时提问", "我：收到"), chat(replay));

        // leaving reports how much was watched
        replay.onBackPressed();
        // The back press must finish the screen for the result intent to be set.
        assertTrue(replay.isFinishing());
        Intent result = shadowOf(replay).getResultIntent();
        // 502 is the id given to seeAgain. The default of 0 tells a missing extra apart from the
        // real id.
        assertEquals(502L, result.getLongExtra("id", 0));
        // about 22 s of 60: the share is taken at the last progress tick
        int percent = Integer.parseInt(result.getStringExtra("percent"));
        // The percent comes back as a string. 22 of 60 s is about 36.7, and because the share is
        // taken at a progress tick the range is 33 to 37. The message shows the actual value.
        assertTrue(String.valueOf(percent), percent >= 33 && percent <= 37);
    }
}
