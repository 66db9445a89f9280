package com.iflytek.app_student.modules.homepage;

import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Student;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Job 8: a personalized homework's report from the done list: score, answer card, chapter mastery. */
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
        PersonalizedWorkReportActivity report = (PersonalizedWorkReportActivity) Student.openHomework(home, "stu-hw-5002", true);
        Student.waitFor(() -> ((TextView) report.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("个性化巩固练习（上周）", ((TextView) report.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("86.0", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(5, ((android.view.ViewGroup) report.findViewById(R.id.ll_answer_card)).getChildCount());
        android.widget.ListView chapters = report.findViewById(R.id.lv_chapter);
        assertEquals(3, chapters.getAdapter().getCount());
    }
}
