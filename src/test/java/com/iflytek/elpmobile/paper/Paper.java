package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.HostTests;
import com.iflytek.elpmobile.apppocket.ThisApplicationLike;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.paper.engine.PaperEnginePlugin;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import start.Screens;

import static org.robolectric.Shadows.shadowOf;

/** What the paper tests share: the program's start and the host's login, or the paper plugin with a signed-in student; waiting. */
final class Paper {

    /** A gold VIP (seeded in paper_config.json) and a student without VIP. */
    static final String GOLD = "{\"token\":\"paper-token-gold\",\"role\":\"student\",\"userInfo\":{\"id\":\"stu-1001\",\"name\":\"李明\",\"code\":\"S1001\"},\"classInfo\":{\"id\":\"c7\",\"name\":\"七年级1班\",\"gradeCode\":\"07\"}}";
    static final String FREE = "{\"token\":\"paper-token-free\",\"role\":\"student\",\"userInfo\":{\"id\":\"stu-1002\",\"name\":\"王芳\",\"code\":\"S1002\"},\"classInfo\":{\"id\":\"c7\",\"name\":\"七年级1班\",\"gradeCode\":\"07\"}}";
    /** Non-VIP students whose state the tests change (a paid order, a trial used), kept apart from FREE. */
    static final String BUYER = "{\"token\":\"paper-token-buyer\",\"role\":\"student\",\"userInfo\":{\"id\":\"stu-1003\",\"name\":\"赵强\",\"code\":\"S1003\"},\"classInfo\":{\"id\":\"c7\",\"name\":\"七年级1班\",\"gradeCode\":\"07\"}}";
    static final String TRIAL = "{\"token\":\"paper-token-trial\",\"role\":\"student\",\"userInfo\":{\"id\":\"stu-1004\",\"name\":\"陈静\",\"code\":\"S1004\"},\"classInfo\":{\"id\":\"c7\",\"name\":\"七年级1班\",\"gradeCode\":\"07\"}}";

    private Paper() {
    }

    /** What the host's plugin (id 1) was sent by the paper screens. */
    static final java.util.List<android.os.Message> hostMessages = new java.util.ArrayList<>();

    /** As the host starts: the application, the signed-in student, the paper plugin; returns its router. */
    static EntryRouter start(String login) {
        server.StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppController.getInstance().setApplication(app);
        AppInfo.init(app);
        OSUtils.init(app);
        ImageLoader2.init(app, AppInfo.APP_PATH + "/imageloader/Cache");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        UserManager.getInstance().parseUserInfo(login);
        fresh();
        // the program runs in the front task, as on a device
        android.app.ActivityManager.RecentTaskInfo task = new android.app.ActivityManager.RecentTaskInfo();
        task.baseIntent = new Intent(Intent.ACTION_MAIN).setPackage(app.getPackageName());
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setRecentTasks(java.util.Collections.singletonList(task));
        // the host's own plugin (id 1) takes the learning-resource records
        if (PlugActivator.getInstance().getPlugin(1) == null) {
            PlugActivator.getInstance().registerPlugin(1, (com.iflytek.elpmobile.framework.component.message.ResourceMessageTarget)
                    message -> hostMessages.add(android.os.Message.obtain(message)));
        }
        PaperEnginePlugin plugin = new PaperEnginePlugin();
        plugin.setAppContext(app);
        PlugActivator.getInstance().addPlugin(plugin);
        return PlugActivator.getInstance().getPlugin(PaperEnginePlugin.ENTRY_ROUTER_ID, EntryRouter.class);
    }

    /** As the program starts (its launcher registers every plugin) and the user logs in on the host's login screen: the screen it goes to. */
    static Activity login(String name) throws Exception {
        ThisApplicationLike.init();
        HostTests.init();
        fresh();
        return HostTests.login(name);
    }

    /** A fresh start of the program: no VIP or report settings known yet (another test of this JVM may have left them). */
    private static void fresh() {
        UserConfig.parseConfigFromJson("{}");
        UserConfig.getInstance().setCompanionUrl("");
        UserConfig.getInstance().setSobotFirstConfig(-1);
        UserConfig.getInstance().getVipInfo().restPaperVipConfig();
        UserConfig.getInstance().setOpenH5Report(-1);
        UserConfig.getInstance().setReportUrl("");
    }

    /** A screen of the host for the paper screens to start from (the host routes from its main screen). */
    static Activity host() {
        return org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the network answers on its own threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The next activity the application or the given activity started, built and resumed. */
    static Activity next(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return Screens.build(intent);
    }

    /** Waits for the given activity (or the application) to start another; its intent, not built. */
    static Intent waitIntent(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(app()).getNextStartedActivity();
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Waits for the application or the given activity to start another; builds and resumes it. */
    static Activity waitNext(final Activity from) throws Exception {
        final Activity[] next = new Activity[1];
        waitFor(() -> (next[0] = next(from)) != null);
        return next[0];
    }

    /** The first WebView under the view. */
    static android.webkit.WebView findWebView(android.view.View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.webkit.WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
    /** Answers topics 2 and 3 of a three-topic set with a wrong A: the sheet hands in only a whole set. */
    static void answerTopicsTwoAndThreeWrong(Activity study) throws Exception {
        final android.support.v4.view.ViewPager pager = study.findViewById(com.iflytek.elpmobile.R.id.question_view_pager);
        for (int i = 1; i < 3; i++) {
            final int page = i;
            pager.setCurrentItem(page);
            waitFor(() -> pager.findViewWithTag(page) != null);
            View option = findExact(pager.findViewWithTag(page), "A");
            while (!(option instanceof com.iflytek.elpmobile.framework.ui.study.view.OptionItemView)) {
                option = (View) option.getParent();
            }
            option.performClick();
        }
    }

    /** The first visible TextView (in view order) whose text is the given text. */
    static TextView findExact(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findExact(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible TextView (in view order) whose text contains the given text. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
