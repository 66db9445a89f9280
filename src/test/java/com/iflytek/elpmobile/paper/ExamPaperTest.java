/*
 * Routes a zxb_original_paper entry through the router that Paper.start returns for the GOLD
 * student, then checks the two tabs and the page each tab's WebView loads. A second entry names an
 * exam the stub server can't serve and expects a reload prompt. The loaded helper polls the looper
 * until a WebView on the shown tab reports a last loaded URL.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.paper.ui.exam.ExamPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The original paper and the answer sheet of a subject, as the paper permission menu allows. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperTest {

    @Test
    public void showsThePermittedTabsAndOpensTheSubjectPaperAndSheet() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_original_paper\",\"subjectCode\":\"03\",\"examId\":\"exam-3\",\"paperId\":\"exam-3-03\"}");
        final Activity paper = Paper.waitNext(host);
        assertTrue(paper instanceof ExamPaperActivity);
        final TextView sheetTab = (TextView) paper.findViewById(AppResources.Id.btn_exam_paper);
        // The label is waited for rather than asserted because it only matches once the screen has
        // filled the tab in.
        Paper.waitFor(() -> "答题卡".contentEquals(sheetTab.getText()));
        TextView paperTab = (TextView) paper.findViewById(AppResources.Id.btn_exam_sheet);
        assertEquals("原卷", paperTab.getText().toString());

        sheetTab.performClick();
        // The URL must carry GOLD's token, paper-token-gold, and the routed examId, paperId and
        // subjectCode in this order. startsWith lets further query parameters follow.
        assertTrue(loaded(paper).startsWith("http://app.study-portal.example/study/h5/sheet.html?token=paper-token-gold&examId=exam-3&paperId=exam-3-03&subjectCode=03"));
        paperTab.performClick();
        // The paper page's checked prefix ends at paperId and holds no subjectCode.
        assertTrue(loaded(paper).startsWith("http://app.study-portal.example/study/h5/paper.html?token=paper-token-gold&examId=exam-3&paperId=exam-3-03"));
    }

    /** An exam the server can't give leaves a reload prompt, not a blank screen. */
    @Test
    public void anExamThatFailsToLoadOffersAReload() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_original_paper\",\"subjectCode\":\"03\",\"examId\":\"exam-9\",\"paperId\":\"exam-9-03\"}");
        final Activity paper = Paper.waitNext(host);
        // findExact matches only a visible TextView whose whole text is the prompt.
        Paper.waitFor(() -> Paper.findExact(paper.getWindow().getDecorView(), "重新加载") != null);
    }

    /** The page the shown tab loaded. */
    private static String loaded(final Activity paper) throws Exception {
        // A one-element array lets the lambda hand the URL back out of waitFor.
        final String[] url = new String[1];
        Paper.waitFor(() -> {
            // The WebView under the tab container is the fallback; a WebView in any visible
            // fragment replaces it, and the last visible one found wins.
            android.webkit.WebView web = Paper.findWebView(paper.findViewById(AppResources.Id.tab_content_layout));
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) paper).getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getView() != null) {
                    web = Paper.findWebView(f.getView());
                }
            }
            // The assignment inside the test records the URL. While there is no WebView or nothing
            // has loaded yet, the result is false and waitFor keeps idling.
            return web != null && (url[0] = shadowOf(web).getLastLoadedUrl()) != null;
        });
        return url[0];
    }
}
