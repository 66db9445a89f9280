package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 19, 21, 22: the replay row of an ended lesson, its play limit, and watching offline. */
@RunWith(RobolectricTestRunner.class)
public class PocketReplayTest {

    /** The replay row (the first row of an ended lesson). */
    static View replayRow(NewCourseChapterActivity page) {
        ListView list = (ListView) page.findViewById(R.id.lv_list);
        return list.getAdapter().getView(0, null, list);
    }

    static PocketPlayBackActivity watch(NewCourseChapterActivity page) throws Exception {
        replayRow(page).findViewById(R.id.txt_see).performClick();
        PocketPlayBackActivity replay = Pocket.next(page, PocketPlayBackActivity.class);
        Pocket.await(() -> !replay.findViewById(R.id.fl_live_status).isShown()
                || ((android.view.ViewGroup) replay.findViewById(R.id.fl_live_status)).getChildCount() == 0);
        return replay;
    }

    @Test
    public void replaysAreCountedUntilNoneIsLeft() throws Exception {
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        for (int left = 3; left > 0; left--) {
            NewCourseChapterActivity page = PocketLiveClassTest.lessonPage(host, "l1");
            assertEquals(String.valueOf(left), ((TextView) replayRow(page).findViewById(R.id.tv_remaining_number)).getText().toString());
            watch(page).finish();
        }
        // no play is left: the replay can no longer be watched
        NewCourseChapterActivity page = PocketLiveClassTest.lessonPage(host, "l1");
        assertEquals("0", ((TextView) replayRow(page).findViewById(R.id.tv_remaining_number)).getText().toString());
        assertEquals(View.GONE, replayRow(page).findViewById(R.id.txt_see).getVisibility());
    }

    @Test
    public void aDownloadedReplayPlaysFromTheDevice() throws Exception {
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        NewCourseChapterActivity page = PocketLiveClassTest.lessonPage(host, "l6");
        TextView status = (TextView) replayRow(page).findViewById(R.id.txt_download_status);
        assertEquals("下载", status.getText().toString());
        status.performClick();
        // on a mobile network the download is confirmed first
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
        Pocket.await(() -> "删除缓存".equals(((TextView) replayRow(page).findViewById(R.id.txt_download_status)).getText().toString()));
        assertEquals("本地观看", ((TextView) replayRow(page).findViewById(R.id.txt_see)).getText().toString());
        assertTrue(watch(page) != null);
    }
}
