/*
 * Logs student03 in on the host, opens the paper entry, then the history button, and checks that
 * the history list holds two exams and that tapping its first row opens that exam's report. Each
 * screen is reached through Paper.waitNext, which keeps idling the main looper until the previous
 * activity or the application has started the next one, then builds and resumes it.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.widget.ListView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.paper.ui.exam.ExamHistoryListActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExamReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The exam history, reached from 智学's score analysis, lists the child's own exams newest first; a tap opens the report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class ExamHistoryTest {

    @Test
    public void listsTheChildsExamsAndOpensAReport() throws Exception {
        // 张伟 sat two of the four exams
        Activity main = Paper.login("student03");
        click(main, R.id.entry_paper);
        final Activity zxb = Paper.waitNext(main);
        // The hub fills its views in after it opens, so the history button is waited for rather
        // than looked up once.
        Paper.waitFor(() -> zxb.findViewById(AppResources.Id.btn_history_report) != null);
        zxb.findViewById(AppResources.Id.btn_history_report).performClick();
        final Activity history = Paper.waitNext(zxb);
        assertTrue(history instanceof ExamHistoryListActivity);
        // Waiting for an exam name first means the list has been filled before its rows are
        // counted below.
        Paper.waitFor(() -> Paper.findText(history.getWindow().getDecorView(), "七年级期中考试") != null);

        ListView list = (ListView) history.findViewById(AppResources.Id.lv_list);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(Paper.findText(list, "十月月考"));
        // Row 0 is the newest exam, so the report that opens must show 七年级期中考试.
        list.performItemClick(list.getChildAt(0), 0, 0);
        final Activity report = Paper.waitNext(history);
        assertTrue(report instanceof ExamReportActivity);
        Paper.waitFor(() -> Paper.findText(report.getWindow().getDecorView(), "七年级期中考试") != null);
    }
}
