/*
 * Drives the home screen against a stub server started once for the class. One test logs in, waits
 * for the homework tab and its list to fill, then taps the first and third tabs and checks that
 * each one's fragment is visible. The other rebuilds the home activity from the login intent,
 * recreates it as on a rotation, and counts the visible fragments, expecting exactly one.
 */
package com.iflytek.app_student.modules.homepage;

import android.support.v7.widget.RecyclerView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.fragment.HomeFragment;
import com.iflytek.app_student.modules.homepage.fragment.HomeworkFragment;
import com.iflytek.app_student.modules.homepage.fragment.MessageFragment;
import com.iflytek.app_student.modules.homepage.fragment.WorkListFragment;
import com.iflytek.app_student.modules.homepage.widget.FragmentTabWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** After the student logs in, the home screen opens on its homework tab; the other tabs switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
public class HomeTest {

    /**
     * Runs once before any test in the class, so both tests share one server start.
     */
    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void homeWithItsTabsAfterLogin() {
        HomeActivity home = Student.login();
        // Each fragment lookup goes through waitFor, so the test tolerates a fragment that is not
        // yet attached when login returns.
        HomeworkFragment work = Student.waitFor(() -> Student.fragment(home, HomeworkFragment.class));
        assertTrue(work.isVisible());
        WorkListFragment list = Student.waitFor(() -> Student.fragment(home, WorkListFragment.class));
        // Returning null while the adapter is empty keeps the wait going until the list has rows;
        // the RecyclerView is looked up again on each try.
        RecyclerView rows = Student.waitFor(() -> {
            RecyclerView rv = list.getView().findViewById(com.iflytek.app_student.R.id.rv_stu_work);
            return rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
        assertTrue(rows.getAdapter().getItemCount() > 0);

        // Tabs are addressed by position: 0 is checked against HomeFragment and 2 against
        // MessageFragment, so reordering the tabs breaks these checks.
        FragmentTabWidget tabs = home.findViewById(AppResources.id.ftw_tabs);
        tabs.getChildAt(0).performClick();
        // Settling after each click lets the tab switch finish before visibility is asserted.
        Student.settle();
        assertTrue(Student.fragment(home, HomeFragment.class).isVisible());
        tabs.getChildAt(2).performClick();
        Student.settle();
        MessageFragment mine = Student.fragment(home, MessageFragment.class);
        // Asserting non-null first makes a missing fragment fail as an assertion, not as a
        // NullPointerException on isVisible.
        assertNotNull(mine);
        assertTrue(mine.isVisible());
    }

    /** Turned to landscape, the home screen shows one tab, not a new copy over the restored one. */
    @Test
    public void oneTabAfterTurning() {
        // A controller is needed for recreate; setup takes the rebuilt activity through its
        // start-up to resumed.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, Student.login().getIntent()).setup();
        Student.waitFor(() -> Student.fragment(home.get(), HomeworkFragment.class));
        // Recreate saves and restores state as on a rotation, so the manager holds the restored
        // tab; a screen that also added a fresh one would show two.
        home.recreate();
        Student.settle();
        int shown = 0;
        // Only visible fragments are counted, so hidden tabs held by the manager don't change the
        // expected 1.
        for (android.support.v4.app.Fragment tab : home.get().getSupportFragmentManager().getFragments()) {
            shown += tab.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
    }
}
