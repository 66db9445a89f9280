/*
 * Follows a marked sync-class homework from its native report, through the web report, to the
 * answer card, and back to the page at one question. The native score must start with 75. The
 * report button opens a web activity whose bridge method openAnswerCard is called by reflection. A
 * tap on the second question of the second group must then yield an intent whose url carries both
 * indexes.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A marked sync-class homework's report from the done list; its web report page opens the
 * answer card through the bridge, and a question on the card opens the page at that question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
public class SyncReportTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void reportAnswerCardAndAQuestion() throws Exception {
        HomeActivity home = Student.login();
        StudentPresentationActivity report = (StudentPresentationActivity) Student.openHomework(home, "stu-hw-1002", true);
        TextView mine = report.findViewById(R.id.tv_my_score);
        // The score view is filled once the report data arrives, so the test waits for text before
        // reading it.
        Student.waitFor(() -> mine.getText().length() > 0);
        // 30 + 10 + 35 of 120
        assertTrue(mine.getText().toString(), mine.getText().toString().startsWith("75"));

        report.findViewById(R.id.btn_look_report).performClick();
        StudentJSWebActivity web = (StudentJSWebActivity) Student.next(report);
        WebView page = web.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("view-report.html"));
        Object bridge = shadowOf(page).getJavascriptInterface(StudentJSWebActivity.JS_INTERFACE_NAME);
        // The method is found by name on the bridge's runtime class rather than through a cast;
        // setAccessible lets the call reach it from this package.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals("openAnswerCard")) {
                m.setAccessible(true);
                m.invoke(bridge, "hw-1002", "stu-hw-1002");
            }
        }
        // Settling lets the activity start requested by the bridge happen before the next activity
        // is fetched.
        Student.settle();
        SyncReportCardActivity card = (SyncReportCardActivity) Student.next(web);
        ListView groups = card.findViewById(R.id.lv_answer_condition);
        // Three rows, one per question group of the seeded homework.
        Student.waitFor(() -> groups.getChildCount() == 3);
        // 二、填空题, its second question
        GridView second = Student.find(groups.getChildAt(1), GridView.class);
        Student.waitFor(() -> second.getChildCount() == 2);
        // Indexes are zero-based: group 1, item 1 gives topicIndex=1&itemIndex=1 in the url.
        second.getChildAt(1).performClick();
        Intent atQuestion = Student.nextIntent(card);
        String url = atQuestion.getStringExtra("url");
        assertTrue(url, url.contains("view-report.html") && url.contains("topicIndex=1&itemIndex=1"));
    }
}
