/*
 * Enters the video lesson list through the router's JSON entry and opens the first lesson, once as
 * a gold member and once as a free user. Each test waits for the lesson row's text, climbs from
 * that text view to the item the RecyclerView holds and clicks it. For the gold member the detail
 * screen's player is driven by hand: the test fires the surface callbacks itself and then advances
 * the main looper's clock to watch the position text move. For the free user the same click ends
 * with the payment guidance dialog instead of playback.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video lessons by subject and lesson; a gold VIP plays one (the player reads the served file). */
@RunWith(RobolectricTestRunner.class)
public class VideoLessonTest {

    @Test
    public void aGoldVipPlaysALesson() throws Exception {
        // The membership tier passed to start is what decides the outcome of the lesson click
        // further down, so it is set before any routing.
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_smart_video\"}");
        final Activity lessons = Paper.waitNext(host);
        assertTrue(lessons instanceof VideoStudyActivity);
        // The list fills after loading, so the row's text is waited for before it is looked up, or
        // findText would return null.
        Paper.waitFor(() -> Paper.findText(lessons.getWindow().getDecorView(), "有理数（1）") != null);
        View row = Paper.findText(lessons.getWindow().getDecorView(), "有理数（1）");
        // The click is made on the view the RecyclerView holds as its item, not on the inner text
        // view; if the text were not inside a RecyclerView this loop would run past the top of the
        // hierarchy and fail with an exception instead of stopping.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        final Activity detail = Paper.waitNext(lessons);
        assertTrue(detail instanceof VideoStudyDetailActivity);

        // the decoder is fetched, then the player reads the lesson file once its surface is there
        SurfaceView surface = (SurfaceView) detail.findViewById(AppResources.Id.surface_view);
        final TextView position = (TextView) detail.findViewById(AppResources.Id.txt_position);
        // Robolectric creates no real surface, so the test waits until the player has registered a
        // holder callback and then calls surfaceCreated on it directly.
        Paper.waitFor(() -> !shadowOf(surface).getFakeSurfaceHolder().getCallbacks().isEmpty());
        // The callbacks are copied into a new list first, so a callback that registers or removes
        // callbacks while handling surfaceCreated cannot disturb the iteration.
        for (SurfaceHolder.Callback c : new java.util.ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(surface.getHolder());
        }
        // paper_lesson.mp4 lasts 5 s (its mvhd box)
        Paper.waitFor(() -> "00:00/00:05".contentEquals(position.getText()));
        // Advancing the main looper by 2 s runs the delayed position updates: 00:00 of the 5 s
        // file becomes 00:02.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:02/00:05", position.getText().toString());
    }

    @Test
    public void withoutVipTheLessonOffersTheUpgrade() throws Exception {
        EntryRouter router = Paper.start(Paper.FREE);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_smart_video\"}");
        final Activity lessons = Paper.waitNext(host);
        Paper.waitFor(() -> Paper.findText(lessons.getWindow().getDecorView(), "有理数（1）") != null);
        View row = Paper.findText(lessons.getWindow().getDecorView(), "有理数（1）");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The started screen is not checked here; the assertion below only needs the dialog the
        // click shows.
        Paper.waitNext(lessons);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentGuidanceDialog);
    }
}
