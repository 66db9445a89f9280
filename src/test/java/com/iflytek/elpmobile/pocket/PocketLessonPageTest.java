/*
 * Robolectric tests of a lesson page opened through PocketLiveClassTest.lessonPage: downloading
 * and opening a handout, listing a lesson's two handouts, the homework dialog and rating the
 * teacher. row rebuilds the page's rows with getView and returns the first whose title matches.
 * Each call yields a fresh view built from the adapter's current data, so tests call it again
 * after each change rather than keeping a row.
 */
package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.ui.EvaluationTeacherActivity;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.handout.HandoutListActivity;
import com.iflytek.elpmobile.pocket.ui.handout.HandoutViewerActivity;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lesson's handouts, its homework and rating the teacher. */
@RunWith(RobolectricTestRunner.class)
public class PocketLessonPageTest {

    /** The row of the lesson page that shows the given title. */
    static View row(NewCourseChapterActivity page, String title) {
        ListView list = (ListView) page.findViewById(R.id.lv_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A new view is built for each position, with no convertView.
            View row = list.getAdapter().getView(i, null, list);
            TextView t = (TextView) row.findViewById(R.id.txt_title);
            // Rows without a txt_title are skipped.
            if (t != null && title.equals(t.getText().toString())) {
                return row;
            }
        }
        // Throws when no row matches, so a changed title fails the test at once instead of
        // returning null.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aHandoutIsDownloadedThenOpened() throws Exception {
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        NewCourseChapterActivity page = PocketLiveClassTest.lessonPage(host, "l1");
        // The first click on the description starts the download; once its text shows the
        // downloaded state, a second click opens the viewer.
        row(page, "课程讲义").findViewById(R.id.txt_des).performClick();
        Pocket.await(() -> "已下载".equals(((TextView) row(page, "课程讲义").findViewById(R.id.txt_des)).getText().toString()));
        row(page, "课程讲义").findViewById(R.id.txt_des).performClick();
        HandoutViewerActivity viewer = Pocket.next(page, HandoutViewerActivity.class);
        assertEquals("linear_function", ((TextView) viewer.findViewById(R.id.txt_head_title)).getText().toString());
        // PDFium is native and does not load here: the viewer says so and offers another app
        Pocket.await(() -> "无法显示该讲义，请用其他应用打开".equals(Pocket.toast()));
        // a lesson with two handouts lists them
        NewCourseChapterActivity live = PocketLiveClassTest.lessonPage(host, "l2");
        row(live, "课程讲义").findViewById(R.id.txt_des).performClick();
        HandoutListActivity handouts = Pocket.next(live, HandoutListActivity.class);
        // Lesson l2 has two handouts, so its handout row opens HandoutListActivity, whose list
        // must hold both.
        assertEquals(2, ((ListView) handouts.findViewById(R.id.lv_handout)).getAdapter().getCount());
    }

    @Test
    public void homeworkAndRatingTheTeacher() throws Exception {
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        NewCourseChapterActivity page = PocketLiveClassTest.lessonPage(host, "l1");
        // The homework row opens a dialog rather than an activity; its grid must hold one item.
        row(page, "课后作业").performClick();
        Dialog homework = ShadowDialog.getLatestDialog();
        assertTrue(homework.isShowing());
        assertEquals(1, ((GridView) homework.findViewById(R.id.gv_homework)).getAdapter().getCount());
        homework.dismiss();
        // rate the teacher of the ended lesson
        row(page, "课程评价").performClick();
        EvaluationTeacherActivity rate = Pocket.next(page, EvaluationTeacherActivity.class);
        Pocket.debugView = rate.getWindow().getDecorView();
        CustomRatingBar stars = (CustomRatingBar) rate.findViewById(R.id.rat_bar_course);
        // The fourth star is clicked inside the wait and submit's enabled state is checked each
        // time, so the click is repeated until the rating bar accepts it.
        Pocket.await(() -> {
            stars.getChildAt(3).performClick();
            return rate.findViewById(R.id.btn_submit).isEnabled();
        });
        rate.findViewById(R.id.btn_submit).performClick();
        Pocket.await(rate::isFinishing);
        // The rating screen must finish with result code 102.
        assertEquals(102, shadowOf(rate).getResultCode());
        Intent result = shadowOf(rate).getResultIntent();
        // The rating screen's result is handed back to the page with receiveResult, matched to the
        // intent the page started for a result, so the page handles code 102.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 102, result);
        // Once the result is handled, the rating row shows its star bar.
        Pocket.await(() -> row(page, "课程评价").findViewById(R.id.rat_bar_course).getVisibility() == View.VISIBLE);
    }
}
