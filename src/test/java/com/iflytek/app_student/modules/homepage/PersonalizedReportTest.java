/*
 * Checks the report screen for personalized homework against the stub server. The first test opens
 * an already-done homework and compares its title, score, answer-card cells and chapter rows with
 * the seeded data. The second hands in answers through the service and tells the page's bridge
 * that the hand-in succeeded. It then opens the report and checks that it reflects those answers.
 */
package com.iflytek.app_student.modules.homepage;

import android.webkit.WebView;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A personalized homework's report from the done list: score, answer card, chapter mastery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
public class PersonalizedReportTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void scoreAnswerCardAndChapters() {
        HomeActivity home = Student.login();
        // With the flag true, the tap must lead to the report activity; the cast fails if this
        // homework routes anywhere else.
        PersonalizedWorkReportActivity report = (PersonalizedWorkReportActivity) Student.openHomework(home, "stu-hw-5002", true);
        // The title is filled once the report loads, so waiting for non-empty text keeps the later
        // asserts from reading blank views.
        Student.waitFor(() -> ((TextView) report.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("个性化巩固练习（上周）", ((TextView) report.findViewById(R.id.tv_title)).getText().toString());
        // The score is compared as text with one decimal place.
        assertEquals("86.0", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
        // The answer card has one child per question: five for this seeded homework.
        assertEquals(5, ((android.view.ViewGroup) report.findViewById(R.id.ll_answer_card)).getChildCount());
        android.widget.ListView chapters = report.findViewById(R.id.lv_chapter);
        assertEquals(3, chapters.getAdapter().getCount());
    }

    /** A personalized homework handed in by its page: its report is there, marked from the answers. */
    @Test
    public void handedInThenItsReport() throws Exception {
        HomeActivity home = Student.login();
        StudentJSWebActivity web = (StudentJSWebActivity) Student.openHomework(home, "stu-hw-5001", false);
        // what the page hands in (see WebHomeworkTest): three of the four choices right
        String answers = "{\"stuSubmitModel\":{\"reviseStatus\":0,\"costTime\":300},\"stuMainQuesList\":[{\"optionList\":["
                + "{\"id\":\"o-5001-1\",\"stuAnswer\":\"B\"},{\"id\":\"o-5001-2\",\"stuAnswer\":\"D\"},"
                + "{\"id\":\"o-5001-3\",\"stuAnswer\":\"C\"},{\"id\":\"o-5001-4\",\"stuAnswer\":\"C\"}]}]}";
        // The service must answer code 200 before the bridge is told. Three of the four choices
        // are right, so the report below shows 3 / 4 × 100 = 75.0.
        assertEquals(200, Student.service("submitStuHomework", "hwId", "hw-5001", "stuHwId", "stu-hw-5001", "hwType", "5",
                "resources", "[]", "submitData", answers).get("code").getAsInt());
        // Calls the success callback on the interface the activity registered with its WebView, as
        // the page would after handing in.
        Student.call(shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface(StudentJSWebActivity.JS_INTERFACE_NAME), "submitSuccess");

        // The same homework, opened again with the flag true, now leads to its report.
        PersonalizedWorkReportActivity report = (PersonalizedWorkReportActivity) Student.openHomework(home, "stu-hw-5001", true);
        Student.waitFor(() -> ((TextView) report.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("个性化巩固练习", ((TextView) report.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("75.0", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
        // Four cells, one per choice handed in, against five in the seeded report above.
        assertEquals(4, ((android.view.ViewGroup) report.findViewById(R.id.ll_answer_card)).getChildCount());
        // the two chapters it practised
        assertEquals(2, ((android.widget.ListView) report.findViewById(R.id.lv_chapter)).getAdapter().getCount());
    }
}
