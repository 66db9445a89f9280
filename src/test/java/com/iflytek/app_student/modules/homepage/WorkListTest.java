package com.iflytek.app_student.modules.homepage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Student;
import android.app.Activity;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemReportActivity;
import com.iflytek.app_student.modules.homepage.fragment.HomeworkFragment;
import com.iflytek.app_student.modules.homepage.fragment.WorkListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The homework list by subject, to do and done, with the pass rate, paging and refresh; a
 * tap opens the screen for the homework's type and state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
public class WorkListTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    /** How many homework of the subject ("-1": all) are to do (or done) on the service now. */
    private static int count(String subject, int complete) {
        return Student.service("loadWorkList", "subjectCode", subject, "completeStatus", String.valueOf(complete),
                "pageIndex", "1", "pageSize", "1", "lastCreateTime", "-1").getAsJsonObject("result").get("totalCount").getAsInt();
    }

    @Test
    public void listBySubjectPagingRefreshAndTheHub() {
        HomeActivity home = Student.login();
        HomeworkFragment work = Student.waitFor(() -> Student.fragment(home, HomeworkFragment.class));
        View root = work.getView();
        // pass rate over the marked homework (as seeded: 5 of 6 qualified, 83.3%)
        com.google.gson.JsonObject qualified = Student.service("studentQualified").getAsJsonObject("result").getAsJsonObject("qualified");
        String rate = String.valueOf(java.math.BigDecimal.valueOf(qualified.get("passRate").getAsDouble() * 100.0).setScale(1, java.math.BigDecimal.ROUND_HALF_UP).floatValue());
        Student.waitFor(() -> ((TextView) root.findViewById(R.id.tv_unqualified_number)).getText().length() > 0);
        assertEquals("不合格作业" + qualified.get("unPassCount").getAsInt() + "份", ((TextView) root.findViewById(R.id.tv_unqualified_number)).getText().toString());
        assertEquals(rate + "%", ((TextView) root.findViewById(R.id.tv_qualification_rate)).getText().toString());

        // to do, all subjects: more than one page of 10 (17 as seeded)
        int todoCount = count("-1", 0);
        assertTrue(todoCount > 10);
        WorkListFragment todo = Student.waitFor(() -> Student.fragment(home, WorkListFragment.class));
        RecyclerView rows = todo.getView().findViewById(R.id.rv_stu_work);
        Student.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // scrolled to its end and pulled up, the list loads the next page
        Student.settle();
        rows.scrollBy(0, 100000);
        Student.pull(todo.getView().findViewById(R.id.refreshLayout), -600);
        Student.waitFor(() -> rows.getAdapter().getItemCount() == todoCount);
        // back at the top, pulled down, it starts again at the first page
        rows.scrollToPosition(0);
        Student.settle();
        Student.pull(todo.getView().findViewById(R.id.refreshLayout), 600);
        Student.waitFor(() -> rows.getAdapter().getItemCount() == 10);

        // one subject: 数学 (10 to do as seeded)
        root.findViewById(R.id.ssv_subject_spinner).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView subjects = Student.find(popup.getContentView(), ListView.class);
        subjects.performItemClick(subjects.getChildAt(1), 1, 1);
        // (its first page)
        Student.waitFor(() -> rows.getAdapter().getItemCount() == Math.min(10, count("02", 0)));
        assertEquals("数学", ((TextView) root.findViewById(R.id.ssv_subject_spinner)).getText().toString());

        // the hub: a sync-class homework to do opens its web page, a marked free-problem one its report
        Activity syncClass = Student.openHomework(home, "stu-hw-1101", false);
        assertEquals(StudentJSWebActivity.class, syncClass.getClass());
        Activity report = Student.openHomework(home, "stu-hw-3003", true);
        assertEquals(FreeProblemReportActivity.class, report.getClass());
    }

    /** Each student has their own homework, reports and corrections; a token of no session is answered as expired. */
    @Test
    public void eachStudentTheirOwn() {
        HomeActivity home = Student.login("xiaohong", "study456");
        WorkListFragment todo = Student.waitFor(() -> Student.fragment(home, WorkListFragment.class));
        RecyclerView rows = todo.getView().findViewById(R.id.rv_stu_work);
        Student.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        java.util.Set<String> listed = new java.util.TreeSet<>();
        for (com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse.ResultBean.ListBean w
                : ((com.iflytek.app_student.modules.homepage.adapter.WorkListAdapter) rows.getAdapter()).getItems()) {
            listed.add(w.getStuHwId());
        }
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("stu2-hw-1303", "stu2-hw-3001", "stu2-hw-6001")), listed);
        // the other student's report and wrong question are not hers
        assertEquals(1001, Student.service("getPersonalizedWorkReport", "homeWorkId", "hw-5002", "stuHwId", "stu-hw-5002").get("code").getAsInt());
        assertEquals(1001, Student.service("getCorrectRecords", "errorQuestionId", "eq-1001").get("code").getAsInt());

        Student.login();
        assertNull(Student.homework("stu2-hw-3001"));
        assertEquals(3001, Student.serviceFor("not-a-session", "loadWorkList", "subjectCode", "-1", "completeStatus", "0").get("code").getAsInt());
    }
}
