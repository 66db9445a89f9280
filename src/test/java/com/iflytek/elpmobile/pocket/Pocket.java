package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;
import com.iflytek.elpmobile.apppocket.ThisApplicationLike;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.ui.MyCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.MyPocketActivity;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.PageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The pocket module as the host program sets it up, a logged-in user, and waiting for the stand-in server. */
final class Pocket {

    static final String STUDENT = "{\"token\":\"pocket-student-1\",\"role\":\"student\",\"userInfo\":{\"id\":\"s1001\",\"name\":\"小明\"},\"classInfo\":{\"gradeCode\":\"08\"}}";
    static final String NEW_STUDENT = "{\"token\":\"pocket-student-2\",\"role\":\"student\",\"userInfo\":{\"id\":\"s1002\",\"name\":\"小红\"},\"classInfo\":{\"gradeCode\":\"07\"}}";
    /** A student without courses whom a test signs up for a free one (NEW_STUDENT stays without). */
    static final String SIGNING_STUDENT = "{\"token\":\"pocket-student-3\",\"role\":\"student\",\"userInfo\":{\"id\":\"s1009\",\"name\":\"小刚\"},\"classInfo\":{\"gradeCode\":\"07\"}}";
    static final String PARENT_WITHOUT_CHILD = "{\"token\":\"pocket-parent-1\",\"role\":\"parent\",\"userInfo\":{\"id\":\"p2001\",\"name\":\"王女士\"}}";

    /** Shown with a timeout. */
    static View debugView;

    private Pocket() {
    }

    /** What the host program does at start (ThisApplicationLike.init), then a login. */
    static PocketRouter start(String user) {
        server.StubServer.start();
        ThisApplicationLike.init();
        // a fresh start of the program: no grade picked yet (a test of this JVM may have left one)
        AccountManager.getInstance(null).setGradeCode(null);
        UserManager.getInstance().parseUserInfo(user);
        PocketRouter router = PlugActivator.getInstance().getPlugin(5, PocketRouter.class);
        assertNotNull(router);
        return router;
    }

    /** From the program's start: the host's login with a seeded account, then the main screen's pocket entry. */
    static com.iflytek.elpmobile.pocket.ui.PocketMainActivity fromHost(String account) throws Exception {
        server.StubServer.start();
        ThisApplicationLike.init();
        com.iflytek.elpmobile.apppocket.HostTests.init();
        // no grade picked yet (a test of this JVM may have left one)
        AccountManager.getInstance(null).setGradeCode(null);
        Activity main = com.iflytek.elpmobile.apppocket.HostTests.login(account);
        main.findViewById(com.iflytek.elpmobile.apppocket.R.id.entry_pocket).performClick();
        return next(main, com.iflytek.elpmobile.pocket.ui.PocketMainActivity.class);
    }

    /** From the host's start: 我的口袋 (once it shows the pending lessons) → 我的课程, its list loaded. */
    static RecyclerView myCourses(String account, String pending) throws Exception {
        View pocket = fromHost(account).findViewById(R.id.img_my_pocket);
        pocket.performClick();
        MyPocketActivity hub = next((Activity) pocket.getContext(), MyPocketActivity.class);
        debugView = hub.getWindow().getDecorView();
        await(() -> texts(hub.findViewById(R.id.ll_my_course)).contains(pending));
        hub.findViewById(R.id.ll_my_course).performClick();
        MyCourseListActivity mine = next(hub, MyCourseListActivity.class);
        RecyclerView list = ((PageView) mine.findViewById(R.id.plv)).getRecyclerView();
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** A plain screen of the host to start pocket screens from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits (at most 15 s) for the condition, running the main looper meanwhile. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out" + (debugView == null ? "" : ": " + texts(debugView)) + " toast=" + toast());
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the activity started, built and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        return c.get();
    }

    /** Picks a grade with the pocket home's grade button and the picker's cell, tapped as the user does. */
    static void pickGrade(com.iflytek.elpmobile.pocket.ui.PocketMainActivity main, String name) throws Exception {
        TextView grade = (TextView) main.findViewById(R.id.txt_grade);
        // the layout's 年级 stands until the course index has loaded; before that the button opens nothing
        await(() -> grade.getText().length() > 0 && !"年级".contentEquals(grade.getText()));
        start.Screens.tap(grade);
        ArrayList<View> cells = new ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(cells, name, View.FIND_VIEWS_WITH_TEXT);
        start.Screens.tap(cells.get(0));
        await(() -> name.contentEquals(grade.getText()));
    }

    /** The list's own adapter, without its header and footer views. */
    static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** All texts shown under the view. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
