package com.iflytek.elpmobile.apppocket;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.ui.LoginActivity;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the host's tests share: the host's part of the program's start, waiting, starting and clicking. */
public final class HostTests {

    /** The seeded accounts' passwords (stubs/server/data/host_users.json) other than 123456. */
    private static final Map<String, String> PASSWORDS = new HashMap<>();

    static {
        PASSWORDS.put("student03", "654321");
        PASSWORDS.put("student04", "888888");
        PASSWORDS.put("student06", "246810");
    }

    private HostTests() {
    }

    /** The host's part of the start (ThisApplicationLike's onCreate and init, without the modules). */
    public static Application init() {
        server.StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppController.getInstance().setContext(app);
        AppController.getInstance().setApplication(app);
        AppInfo.init(app);
        OSUtils.init(app);
        ImageLoader2.init(app, AppInfo.APP_PATH + "/imageloader/Cache");
        // a fresh engine for this test's application (its database and network manager)
        try {
            java.lang.reflect.Field engine = AppEngine.class.getDeclaredField("instance");
            engine.setAccessible(true);
            engine.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserManager.getInstance().clearUserInfo();
        // nor the student module's login that another test of this JVM may have left (the host never sets it)
        com.iflytek.xrx.module_user_manager.common.UserManager.INSTANCE.logout(app);
        // the host program is the ZHIXUE app (other tests may have set another)
        AppConstants.appType = AppType.ZHIXUE;
        AppEngine.getInstance().setContext(app);
        PlugActivator.getInstance().registerPlugin(1, new RqPlugin());
        return app;
    }

    /** Lets the main thread (and its clock) run until the condition holds, at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen the activity starts and builds it. */
    public static Activity next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether this text was shown in a toast (later toasts may cover it). */
    public static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** Whether a TextView under the view shows this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown()) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs in on the login screen with the seeded account's password and returns the screen it goes to. */
    public static Activity login(String name) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.edit_login_name, name);
        type(login, R.id.edit_login_pwd, PASSWORDS.getOrDefault(name, "123456"));
        click(login, R.id.btn_login);
        return next(login);
    }
}
