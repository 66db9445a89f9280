package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.widget.ListView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.paper.ui.exam.ExamHistoryListActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExamReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the exam history, reached from the report-list key, lists the exams newest first; a tap opens the report. */
@RunWith(RobolectricTestRunner.class)
public class ExamHistoryTest {

    @Test
    public void listsExamsAndOpensAReport() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_entry_report_list\"}");
        final Activity history = Paper.waitNext(host);
        assertTrue(history instanceof ExamHistoryListActivity);
        Paper.waitFor(() -> Paper.findText(history.getWindow().getDecorView(), "七年级期中考试") != null);

        ListView list = (ListView) history.findViewById(AppResources.Id.lv_list);
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        final Activity report = Paper.waitNext(history);
        assertTrue(report instanceof ExamReportActivity);
        Paper.waitFor(() -> Paper.findText(report.getWindow().getDecorView(), "七年级期中考试") != null);
    }
}
