/*
 * Opens the marked homework "stu-hw-3003" from the done list, waits for the score text and checks
 * it and the marker's name. It then follows the report button to the per-question detail and waits
 * until its pager holds four pages.
 */
package com.iflytek.app_student.modules.free_problem;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemReportActivity;
import com.iflytek.app_student.modules.free_problem.activity.QuestionReportActivity;
import com.iflytek.app_student.modules.homepage.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A marked free-problem homework's report from the done list, and a question's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
public class FreeProblemReportTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void reportAndQuestionDetail() {
        HomeActivity home = Student.login();
        // With done true, the done tab is clicked before the list is searched.
        FreeProblemReportActivity report = (FreeProblemReportActivity) Student.openHomework(home, "stu-hw-3003", true);
        TextView mine = report.findViewById(R.id.tv_my_score);
        // The score text stays empty until the report has loaded.
        Student.waitFor(() -> mine.getText().length() > 0);
        // 2 + 0 + 2 + 4 of 10
        assertTrue(mine.getText().toString(), mine.getText().toString().startsWith("8"));
        assertEquals("王老师", ((TextView) report.findViewById(R.id.tv_correct_name)).getText().toString());

        report.findViewById(R.id.btn_look_report).performClick();
        QuestionReportActivity detail = (QuestionReportActivity) Student.next(report);
        ViewPager pages = Student.waitFor(() -> {
            // The pager is found by class anywhere in the decor view. Waiting on a count of
            // exactly 4 makes the assertion below hold once the wait returns.
            ViewPager vp = Student.find(detail.getWindow().getDecorView(), ViewPager.class);
            return vp != null && vp.getAdapter() != null && vp.getAdapter().getCount() == 4 ? vp : null;
        });
        assertEquals(4, pages.getAdapter().getCount());
    }
}
