package com.iflytek.elpmobile.apppocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.apppocket.ThisApplicationLike;
import com.iflytek.elpmobile.apppocket.ui.main.ZxbFragment;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCentersActivity;
import com.iflytek.elpmobile.correcting.ui.activity.WebDetailCacheActivity;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.pigai.PigaiPlugin;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeFragment;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.study.errorbook.ErrorBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.init;
import static com.iflytek.elpmobile.apppocket.HostTests.login;
import static com.iflytek.elpmobile.apppocket.HostTests.next;
import static com.iflytek.elpmobile.apppocket.HostTests.shows;
import static com.iflytek.elpmobile.apppocket.HostTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after login, its tabs, and each plugin's entry opening that plugin's screen with the user's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class MainTest {

    @Before
    public void setUp() {
        // the launcher's setup: every plugin registers with the activator
        ThisApplicationLike.init();
        init();
        // a fresh start of the program: no VIP state known yet (another test of this JVM may have left one)
        UserConfig.getInstance().getVipInfo().restPaperVipConfig();
    }

    private static Activity opened(Activity from, int entry) throws Exception {
        click(from, entry);
        return next(from);
    }

    @Test
    public void eachPluginsEntryOpensItsScreen() throws Exception {
        Activity main = login("parent01");
        assertTrue(main instanceof MainActivity);
        // the zxb tab holds the paper module's page
        Fragment zxb = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1);
        assertTrue(zxb instanceof ZxbFragment);
        assertTrue(zxb.getChildFragmentManager().findFragmentById(R.id.zxb_content) instanceof ZhixuebaoWholeFragment);

        // each entry's screen shows the server's data for this login: the parent's child 李明 (a VIP in paper,
        // his lessons to attend in pocket, his error book's subjects, his homework's subjects)
        assertTrue(opened(main, R.id.entry_paper) instanceof ZhixuebaoWholeActivity);
        waitFor(() -> UserConfig.getInstance().getVipInfo().isVIP());
        PocketMainActivity pocket = (PocketMainActivity) opened(main, R.id.entry_pocket);
        Activity myPocket = opened(pocket, R.id.img_my_pocket);
        waitFor(() -> shows(myPocket.getWindow().getDecorView(), "待上课3节"));
        ErrorBookActivity book = (ErrorBookActivity) opened(main, R.id.entry_study);
        // the subjects' list is the tab's fragment, added once the book's menus have loaded
        waitFor(() -> book.findViewById(R.id.subject_list) != null
                && ((RecyclerView) book.findViewById(R.id.subject_list)).getAdapter().getItemCount() == 2);
        HomeworkCentersActivity homework = (HomeworkCentersActivity) opened(main, R.id.entry_assignment);
        waitFor(() -> ((LinearLayout) homework.findViewById(R.id.layout_subjects)).getChildCount() == 2);
        // correcting offers its results under id 7, which the homework's photo answers call
        PlugActivator.getInstance().getPlugin(7, PigaiPlugin.class).showCorrection(main, "pg-1");
        assertEquals(WebDetailCacheActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // logging out elsewhere closes the main screen
        Message loggedOut = Message.obtain();
        loggedOut.what = 22;
        AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, loggedOut);
        waitFor(main::isFinishing);
    }

    @Test
    public void aRecreatedMainScreenHoldsItsFourTabsOnce() throws Exception {
        Activity main = login("parent01");
        // turned or restored by the system: the saved tabs come back and the screen builds its own
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        again.recreate();
        int tabs = 0;
        for (Fragment f : again.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content) {
                tabs++;
            }
        }
        assertEquals(4, tabs);
    }
}
