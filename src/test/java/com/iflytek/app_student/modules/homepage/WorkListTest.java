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
import com.iflytek.app_student.modules.free_problem.activity.CustomDoWorkActivity;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemReportActivity;
import com.iflytek.app_student.modules.homepage.fragment.HomeworkFragment;
import com.iflytek.app_student.modules.homepage.fragment.WorkListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the homework list by subject, to do and done, with the pass rate, paging and refresh; a
 * tap opens the screen for the homework's type and state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
public class WorkListTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void listBySubjectPagingRefreshAndTheHub() {
        HomeActivity home = Student.login();
        HomeworkFragment work = Student.waitFor(() -> Student.fragment(home, HomeworkFragment.class));
        View root = work.getView();
        // pass rate over the marked homework: 5 of 6 qualified
        Student.waitFor(() -> ((TextView) root.findViewById(R.id.tv_unqualified_number)).getText().length() > 0);
        assertEquals("不合格作业1份", ((TextView) root.findViewById(R.id.tv_unqualified_number)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.tv_qualification_rate)).getText().toString().contains("83.3"));

        // to do, all subjects: 12 in pages of 10
        WorkListFragment todo = Student.waitFor(() -> Student.fragment(home, WorkListFragment.class));
        RecyclerView rows = todo.getView().findViewById(R.id.rv_stu_work);
        Student.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // scrolled to its end and pulled up, the list loads the next page
        Student.settle();
        rows.scrollBy(0, 100000);
        Student.pull(todo.getView().findViewById(R.id.refreshLayout), -600);
        Student.waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // back at the top, pulled down, it starts again at the first page
        rows.scrollToPosition(0);
        Student.settle();
        Student.pull(todo.getView().findViewById(R.id.refreshLayout), 600);
        Student.waitFor(() -> rows.getAdapter().getItemCount() == 10);

        // one subject: 数学 has 8 to do
        root.findViewById(R.id.ssv_subject_spinner).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView subjects = Student.find(popup.getContentView(), ListView.class);
        subjects.performItemClick(subjects.getChildAt(1), 1, 1);
        Student.waitFor(() -> rows.getAdapter().getItemCount() == 8);
        assertEquals("数学", ((TextView) root.findViewById(R.id.ssv_subject_spinner)).getText().toString());

        // the hub: a free-problem homework to do opens the answering screen
        View first = Student.waitFor(() -> rows.findViewHolderForAdapterPosition(0)).itemView;
        first.findViewById(R.id.tv_function).performClick();
        Intent open = Student.nextIntent(home);
        assertEquals(CustomDoWorkActivity.class.getName(), open.getComponent().getClassName());

        // done: a marked free-problem homework opens its report
        root.findViewById(R.id.tv_finish).performClick();
        Student.settle();
        WorkListFragment done = (WorkListFragment) work.getChildFragmentManager().getFragments().get(1);
        RecyclerView doneRows = done.getView().findViewById(R.id.rv_stu_work);
        Student.waitFor(() -> doneRows.getAdapter().getItemCount() == 3);
        doneRows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        doneRows.layout(0, 0, 320, 2000);
        Student.waitFor(() -> doneRows.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.tv_function).performClick();
        Intent report = Student.nextIntent(home);
        assertEquals(FreeProblemReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getExtras().toString().contains("stu-hw-3003"));
    }
}
