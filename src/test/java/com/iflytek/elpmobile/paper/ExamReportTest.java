/*
 * Two tests route the EXAM entry for GOLD to the native report: one follows it to the topic
 * analysis, the other checks how a decimal score is shown. The third test logs student02 into the
 * host, taps the home block of the newest exam and expects the H5 report page. It then calls the
 * page bridge's VIP alert off the main thread and waits for the payment dialog.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExamReportActivity;
import com.iflytek.elpmobile.paper.ui.exam.activity.ExamH5ReportActivity;
import com.iflytek.elpmobile.paper.ui.homeview.RecentReportHomeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An exam's report opens native or as the H5 page, as the report config of the student says. */
@RunWith(RobolectricTestRunner.class)
public class ExamReportTest {

    /**
     * The exam-2 entry has a total of 67.5 out of 135 and a single 数学 subject whose topicSetId is
     * exam-2-02.
     */
    private static final String EXAM = "{\"module\":\"zxb_entry_report_detail\",\"examId\":\"exam-2\",\"examName\":\"九月单元测验\","
            + "\"score\":\"67.5\",\"standardTotalScore\":135,\"isFinal\":true,\"subjectScores\":[{\"subjectCode\":\"02\","
            + "\"subjectName\":\"数学\",\"topicSetId\":\"exam-2-02\",\"score\":\"22.5\"}]}";

    @Test
    public void nativeReportShowsTheExamAndLeadsToTheAnalysis() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", EXAM);
        final Activity report = Paper.waitNext(host);
        assertTrue(report instanceof ExamReportActivity);
        Paper.waitFor(() -> Paper.findText(report.getWindow().getDecorView(), "九月单元测验") != null);
        report.findViewById(AppResources.Id.btn_topic_parse).performClick();
        assertTrue(Paper.waitNext(report) instanceof TopicParseActivity);
    }

    /** A score with a tenth keeps it: 87.1 shows as 87.1, not 87. */
    @Test
    public void aScoreShowsItsTenth() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        // 67.5 occurs only once in EXAM, so only the total score becomes 87.1; the subject's 22.5
        // is unchanged.
        router.routeJsonEntry(host, "zxb", EXAM.replace("67.5", "87.1"));
        final Activity report = Paper.waitNext(host);
        final android.widget.TextView score = (android.widget.TextView) report.findViewById(AppResources.Id.txt_score);
        // Each poll also moves the main looper's clock on by 100 ms, so work posted with a delay
        // gets to run. waitFor's own idle runs only tasks that are already due.
        Paper.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return "87.1".contentEquals(score.getText());
        });
    }

    /** After the login, the home's block of the newest exam opens the report the child's config names: 王芳's is the H5 page. */
    @Test
    @Config(application = ThisApplication.class)
    public void h5ReportLoadsTheConfiguredPageForTheExam() throws Exception {
        Activity main = Paper.login("student02");
        ViewGroup blocks = (ViewGroup) main.findViewById(R.id.home_views);
        int i = 0;
        // Finds the index of the first RecentReportHomeView among the home blocks.
        while (!(blocks.getChildAt(i) instanceof RecentReportHomeView)) {
            i++;
        }
        View block = blocks.getChildAt(i);
        // the exam shows, and the configuration the login fetched has come
        Paper.waitFor(() -> block.getVisibility() == View.VISIBLE && UserConfig.getInstance().isOpenH5Report() != -1);
        block.performClick();
        Activity report = Paper.waitNext(main);
        assertTrue(report instanceof ExamH5ReportActivity);
        String url = shadowOf(Paper.findWebView(report.getWindow().getDecorView())).getLastLoadedUrl();
        assertNotNull(url);
        // exam-4 is the exam in the newest-exam block, and the token must be the one the login
        // stored.
        assertTrue(url, url.startsWith("http://app.study-portal.example/study/h5/report.html?token="
                + UserManager.getInstance().getToken() + "&examId=exam-4"));
        // the page asks for the VIP alert from the bridge's own thread: it shows on the screen
        ExamH5ReportActivity.ExamReportInterface bridge = (ExamH5ReportActivity.ExamReportInterface)
                shadowOf(Paper.findWebView(report.getWindow().getDecorView())).getJavascriptInterface("AppZxbInterface");
        // The page's script calls the bridge from a thread other than the main one. join makes
        // sure the call has returned before the main looper is idled below.
        Thread page = new Thread(() -> bridge.showVIPAlertWithType("learningPlan"));
        page.start();
        page.join();
        // Idling inside waitFor runs whatever the bridge posted to the main thread until the
        // payment dialog shows.
        Paper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentGuidanceDialog && ShadowDialog.getLatestDialog().isShowing());
    }


}
