package com.iflytek.elpmobile.study;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.apppocket.HostTests;
import com.iflytek.elpmobile.apppocket.ThisApplicationLike;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.study.errorbook.ErrorBookActivity;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the study, assignment and correcting tests share: the host program's start of these plugins
 * (ThisApplicationLike.init: the framework's setup, then each plugin added to PlugActivator), a
 * seeded student signed in with the VIP state the paper plugin fetches, or a login on the host's
 * login screen, waiting for the stand-in server, and following the screens one screen opens.
 */
public final class StudyTests {

    /** stu-1001, gold VIP; stu-1002, no VIP (stubs/server/data/paper_config.json, study_users.json). */
    public static final String GOLD = "paper-token-gold";
    public static final String FREE = "paper-token-free";
    /** stu-1005, a classmate with the homework center open and nothing handed in by the other tests. */
    public static final String CHEN = "study-token-chen";

    private StudyTests() {
    }

    public static Application start(String token) throws Exception {
        server.StubServer.start();
        ThisApplicationLike.init();
        Application app = RuntimeEnvironment.getApplication();

        String id = GOLD.equals(token) ? "stu-1001" : CHEN.equals(token) ? "stu-1005" : "stu-1002";
        UserManager.getInstance().parseUserInfo("{\"token\":\"" + token + "\",\"role\":\"student\","
                + "\"userInfo\":{\"id\":\"" + id + "\",\"name\":\"学生\"},"
                + "\"classInfo\":{\"id\":\"class-701\",\"name\":\"七年级1班\",\"gradeCode\":\"07\"}}");
        // the homework service's client (icola) sends the token its own user manager holds
        com.iflytek.xrx.module_user_manager.common.UserManager.INSTANCE.initLoginModel(new com.google.gson.Gson().fromJson(
                "{\"token\":\"" + token + "\",\"userId\":\"" + id + "\"}",
                com.iflytek.xrx.module_user_manager.common.model.LoginModel.class));
        UserConfig.getInstance().getVipInfo().restPaperVipConfig();
        final boolean[] done = {false};
        ConfigGetter.getVipConfig(app, new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return app;
    }

    /** The program's start (the plugins, the host's setup, no VIP state known yet), then a login with a seeded host account. */
    public static Activity login(String account) throws Exception {
        ThisApplicationLike.init();
        Application app = HostTests.init();
        UserConfig.getInstance().getVipInfo().restPaperVipConfig();
        // the screens an earlier run of this test started are gone
        shadowOf(app).clearNextStartedActivities();
        return HostTests.login(account);
    }

    /** The screen a tap on one of the main screen's entries opens. */
    public static <T extends Activity> T entry(Activity main, int id, Class<T> type) throws Exception {
        HostTests.click(main, id);
        return next(main, type);
    }

    /** From the main screen, the error book's entry, then its first subject's wrong topics. */
    public static ErrorBookListActivity firstSubject(Activity main) throws Exception {
        ErrorBookActivity book = entry(main, com.iflytek.elpmobile.apppocket.R.id.entry_study, ErrorBookActivity.class);
        // the tabs come from the menu, then the first tab lists the subjects
        waitFor(() -> {
            RecyclerView subjects = book.findViewById(AppResources.Id.subject_list);
            return subjects != null && subjects.getAdapter() != null && subjects.findViewHolderForAdapterPosition(0) != null;
        });
        ((RecyclerView) book.findViewById(AppResources.Id.subject_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(book, ErrorBookListActivity.class);
    }

    /** Lets the main thread run until the condition holds (at most 30 s: four test JVMs share the machine). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // lets the main thread's clock run on as well, for what the screens post with a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A throw-away screen that stands for the host's screen a plugin is opened from. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the next screen the given one started (waiting for it). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] next = {null};
        // intents for outside apps (the album, a browser) are passed over
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertTrue("opens " + type.getSimpleName() + ": " + next[0], next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The views of a type under the view, in order. */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(view, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The first TextView under the view that shows the text. */
    public static TextView text(View view, String text) {
        for (TextView t : find(view, TextView.class)) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        assertNotNull("shows " + text, null);
        return null;
    }
}
