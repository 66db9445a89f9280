/*
 * Robolectric tests of an ended lesson's replay row on the chapter page: its play counter, its
 * download for offline viewing, and the study-time dialog that leads to super-value courses.
 * replayRow builds the row afresh from the list adapter. watch clicks that row's see button and
 * returns the playback page once the live-status overlay is cleared. Because each read rebuilds
 * the row, the tests call replayRow again after every change instead of keeping an old view.
 */
package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.SuperValueCourseActivity;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The replay row of an ended lesson, its play limit, and watching offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.iflytek.elpmobile.apppocket.ThisApplication.class)
public class PocketReplayTest {

    /** The replay row (the first row of an ended lesson). */
    static View replayRow(NewCourseChapterActivity page) {
        // Position 0 of the chapter list is the replay row.
        ListView list = (ListView) page.findViewById(R.id.lv_list);
        // getView with a null convertView makes a new view bound to the adapter's current data. A
        // view taken earlier does not update.
        return list.getAdapter().getView(0, null, list);
    }

    static PocketPlayBackActivity watch(NewCourseChapterActivity page) throws Exception {
        replayRow(page).findViewById(R.id.txt_see).performClick();
        PocketPlayBackActivity replay = Pocket.next(page, PocketPlayBackActivity.class);
        // The replay counts as started once the live-status overlay is either hidden or has no
        // children.
        Pocket.await(() -> !replay.findViewById(R.id.fl_live_status).isShown()
                || ((android.view.ViewGroup) replay.findViewById(R.id.fl_live_status)).getChildCount() == 0);
        return replay;
    }

    @Test
    public void replaysAreCountedUntilNoneIsLeft() throws Exception {
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        // Each pass reopens lesson l1 and checks that the counter equals the plays left, then
        // plays once. The counter reads 3, then 2, then 1.
        for (int left = 3; left > 0; left--) {
            NewCourseChapterActivity page = PocketLiveClassTest.lessonPage(host, "l1");
            assertEquals(String.valueOf(left), ((TextView) replayRow(page).findViewById(R.id.tv_remaining_number)).getText().toString());
            // Finishing the replay ends that play before the page is opened again.
            watch(page).finish();
        }
        // no play is left: the replay can no longer be watched
        NewCourseChapterActivity page = PocketLiveClassTest.lessonPage(host, "l1");
        assertEquals("0", ((TextView) replayRow(page).findViewById(R.id.tv_remaining_number)).getText().toString());
        // With 0 plays left, the see button is GONE, not merely disabled.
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
        // Re-reads the row, since the status view taken before the click does not change. "删除缓存"
        // shows that the download finished.
        Pocket.await(() -> "删除缓存".equals(((TextView) replayRow(page).findViewById(R.id.txt_download_status)).getText().toString()));
        assertEquals("本地观看", ((TextView) replayRow(page).findViewById(R.id.txt_see)).getText().toString());
        assertTrue(watch(page) != null);
    }

    @Test
    public void theStudyTimeDialogOffersTheGradesSuperValueCourses() throws Exception {
        PocketMainActivity main = Pocket.fromHost("student01");
        // what a replay shows on leaving after two minutes when a page that asks for the study time opened it
        // (source "container": no page of the project opens one so), then 去看看
        CourseCardBinder.showStudyTimeDialog(main, 2 * 60 * 1000, "c803");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        SuperValueCourseActivity offer = Pocket.next(main, SuperValueCourseActivity.class);
        Pocket.debugView = offer.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) offer.findViewById(R.id.course_list_rv);
        // 李明 is in 初一: 初一's course alone
        Pocket.await(() -> list.getAdapter().getItemCount() > 1);
        // After waiting for more than one item, the test asserts exactly 2, one of which is the
        // bound row at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        assertTrue(Pocket.texts(row.itemView).toString().contains("初一英语 语法专题"));
    }
}
