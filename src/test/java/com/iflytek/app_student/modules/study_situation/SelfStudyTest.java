package com.iflytek.app_student.modules.study_situation;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyItemModel;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Self-study, opened by the route app_student://student_main/learn: the self-study done,
 * the books and their chapters' mastery (a chapter's figures in a dialog, which a turned screen may
 * cut short), and a self-study's report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
public class SelfStudyTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void booksChaptersAndAReport() {
        HomeActivity home = Student.login();
        UIRouterManager.getInstance().openUri(home, "app_student://student_main/learn", null);
        HomeActivity routed = (HomeActivity) Student.next(home);
        SelfStudyActivity study = (SelfStudyActivity) Student.next(routed);

        // the self-study done: three days, six practices
        RecyclerView done = Student.find(study.findViewById(R.id.erv_self_study), RecyclerView.class);
        Student.waitFor(() -> done.getAdapter().getItemCount() == 9);
        // the books come with a request of their own
        ListView presses = study.findViewById(R.id.lv_press);
        Student.waitFor(() -> presses.getAdapter().getCount() == 2);
        ListView units = study.findViewById(R.id.lv_chapter);
        Student.waitFor(() -> units.getAdapter().getCount() == 2 && units.getChildCount() > 0);

        // the first unit is open: its third chapter's mastery
        ListView sections = Student.find(units.getChildAt(0).findViewById(R.id.gv_section), ListView.class);
        Student.waitFor(() -> sections.getChildCount() == 3);
        sections.performItemClick(sections.getChildAt(2), 2, 2);
        android.widget.TextView hint = Student.waitFor(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                // (the dialog closes itself after 3 s)
                if (d.findViewById(R.id.tv_rise_hint) != null) {
                    return (android.widget.TextView) d.findViewById(R.id.tv_rise_hint);
                }
            }
            return null;
        });
        assertEquals("掌握度下降", hint.getText().toString());

        // each practice's report
        com.iflytek.app_student.modules.study_situation.adapter.SelfStudyAdapter practices =
                (com.iflytek.app_student.modules.study_situation.adapter.SelfStudyAdapter) done.getAdapter();
        for (int i = 0; i < practices.getCount(); i++) {
            if (practices.getItem(i) instanceof SelfStudyItemModel) {
                int position = i;
                done.scrollToPosition(position);
                Student.settle();
                android.view.View row = Student.waitFor(() -> done.findViewHolderForAdapterPosition(position)).itemView;
                if (((SelfStudyItemModel) practices.getItem(position)).getMasteryFloat() == -1) {
                    // a practice with no mastery figures yet: its row shows none, not another's
                    assertEquals("", ((android.widget.TextView) row.findViewById(R.id.tv_improve)).getText().toString());
                    assertEquals("", ((android.widget.TextView) row.findViewById(R.id.tv_avg_mastery)).getText().toString());
                }
                row.performClick();
                SelfStudyReportActivity report = (SelfStudyReportActivity) Student.next(study);
                android.widget.TextView title = report.findViewById(R.id.tv_title);
                Student.waitFor(() -> title.getText().length() > 0);
                assertEquals(((SelfStudyItemModel) practices.getItem(position)).getTitle(), title.getText().toString());
                if (position == 1) {
                    ListView points = report.findViewById(R.id.lv_knowledge);
                    Student.waitFor(() -> points.getAdapter().getCount() == 3);
                    assertEquals(4, ((android.view.ViewGroup) report.findViewById(R.id.ll_answer_card)).getChildCount());
                }
                report.finish();
            }
        }

        // the chapter's mastery once more, and the screen is turned before the dialog closes itself
        sections.performItemClick(sections.getChildAt(2), 2, 2);
        study.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
    }
}
