/*
 * Opens a paper's analysis page through the router and feeds appeal messages straight to
 * TopicParseActivity.dispatch, as the page would. A message is the action name, then &&, then JSON
 * with the topic number, score, displayed title and full score. The first complaint on a topic
 * succeeds through ApplyDialog and a repeat is refused. Exam-3's complaint is refused as too late,
 * and a title the data does not list still opens the dialog. Exam-1's subject 03 sends the student
 * to a downgrade alert instead.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.DowngradeAlertActivity;
import com.iflytek.elpmobile.paper.widget.ApplyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A paper's analysis page and a score complaint on one of its topics. */
@RunWith(RobolectricTestRunner.class)
public class TopicParseTest {

    /**
     * Topic 1 scored 0 of 5 points. The same message is sent twice, so the second complaint hits
     * the same topic.
     */
    private static final String APPEAL = "appeal&&{\"topicNumber\":1,\"score\":0,\"dispTitle\":\"1\",\"standardScore\":5}";

    @Test
    public void analysisThenAComplaintThatCanBeMadeOnce() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_paper_analysis\",\"subjectCode\":\"02\",\"examId\":\"exam-4\",\"paperId\":\"exam-4-02\"}");
        final Activity activity = Paper.waitNext(host);
        assertTrue(activity instanceof TopicParseActivity);
        final TopicParseActivity parse = (TopicParseActivity) activity;
        // Dispatching starts only after the bundled analysis page is the web view's last loaded
        // URL.
        Paper.waitFor(() -> "file:///android_asset/zxb/H5Project/project/ZXB/PaperAnalysis/Html/index.html"
                .equals(shadowOf(Paper.findWebView(parse.getWindow().getDecorView())).getLastLoadedUrl()));

        complain(parse);
        Paper.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        complain(parse);
        Paper.waitFor(() -> "该题已经申诉过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The paper's analysis page of the exam's subject 02, loaded. */
    private static TopicParseActivity analysis(String exam) throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_paper_analysis\",\"subjectCode\":\"02\",\"examId\":\"" + exam + "\",\"paperId\":\"" + exam + "-02\"}");
        TopicParseActivity parse = (TopicParseActivity) Paper.waitNext(host);
        // Unlike the first test, this helper accepts any loaded URL.
        Paper.waitFor(() -> shadowOf(Paper.findWebView(parse.getWindow().getDecorView())).getLastLoadedUrl() != null);
        return parse;
    }

    /** The page asks for a complaint on topic 1 (0 of 5 points); the student expects 5. */
    private static void complain(TopicParseActivity parse) throws Exception {
        // Toasts are cleared first, so the caller's waitFor sees this complaint's toast and not
        // the one from the complaint before.
        ShadowToast.reset();
        parse.dispatch(APPEAL);
        final Dialog[] dialog = new Dialog[1];
        // A dialog is taken only when it is an ApplyDialog that is showing, so a dismissed dialog
        // from an earlier complaint is not reused.
        Paper.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) instanceof ApplyDialog && dialog[0].isShowing());
        ((EditText) dialog[0].findViewById(AppResources.Id.input_score)).setText("5");
        dialog[0].findViewById(AppResources.Id.btn_confirm).performClick();
    }

    /** The page asks for a complaint on a topic whose title the paper's data doesn't name: the dialog still opens. */
    @Test
    public void aComplaintOnAnUnlistedTitleOpensTheDialog() throws Exception {
        final TopicParseActivity parse = analysis("exam-4");
        parse.dispatch("appeal&&{\"topicNumber\":7,\"score\":0,\"dispTitle\":\"7\",\"standardScore\":5}");
        Paper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ApplyDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aComplaintAfterTheWeekIsRefused() throws Exception {
        final TopicParseActivity parse = analysis("exam-3");
        parse.dispatch(APPEAL);
        // There is no wait here, so the late-complaint dialog must already be showing right after
        // dispatch.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Paper.findText(dialog.getWindow().getDecorView(), "现在已超过申诉时间") != null);
    }

    @Test
    public void aDowngradedAnalysisOpensTheAlert() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_paper_analysis\",\"subjectCode\":\"03\",\"examId\":\"exam-1\",\"paperId\":\"exam-1-03\"}");
        Activity parse = Paper.waitNext(host);
        assertTrue(parse instanceof TopicParseActivity);
        // The analysis activity starts the alert and finishes itself.
        assertTrue(Paper.waitNext(parse) instanceof DowngradeAlertActivity);
        assertTrue(parse.isFinishing());
    }
}
