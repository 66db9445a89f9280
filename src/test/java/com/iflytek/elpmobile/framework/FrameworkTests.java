/*
 * Static helpers for Robolectric tests of the framework. init hands the application to the
 * framework's singletons; waitFor pumps the main looper until a condition holds; shows searches a
 * view tree for exact text; fetch reads a page over HTTP. runScript scans a page's script blocks
 * for Name.method(args) calls and passes each to invoke, which calls the matching annotated method
 * on the JavaScript interface the WebView has registered under that name.
 */
package com.iflytek.elpmobile.framework;

import android.app.Application;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the framework's tests share: the start the program gives the framework, waiting, a page's script. */
public final class FrameworkTests {

    /**
     * The class holds only static members, so it is never instantiated.
     */
    private FrameworkTests() {
    }

    /** The framework's part of the program's start (the host's application does the same). */
    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        AppController.getInstance().setApplication(app);
        AppInfo.init(app);
        OSUtils.init(app);
        // The image cache directory is read from AppInfo.APP_PATH after AppInfo.init has run.
        ImageLoader2.init(app, AppInfo.APP_PATH + "/imageloader/Cache");
        return app;
    }

    /** Lets the main thread run until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 10 s limit is on wall-clock time; with a 20 ms sleep a step, that allows roughly 500
        // polls.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The limit is checked only while the condition is false, so a condition that already
            // holds never fails here.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle runs any work posted by the step that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** Whether a TextView under the view shows exactly this text. */
    public static boolean shows(android.view.View view, String text) {
        // TextView subclasses such as buttons match here; the comparison is exact and
        // case-sensitive.
        if (view instanceof android.widget.TextView) {
            return text.equals(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The page as the server gives it. */
    public static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; with a 4096-byte
            // buffer it never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares;
            // HttpURLConnection throws from getInputStream on error statuses such as 404.
            return new String(out.toByteArray(), "UTF-8");
        }
    }

    /**
     * Matches Name.method(args) with the arguments ending at the first closing parenthesis, so an
     * argument cannot contain ).
     */
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\(([^)]*)\\)");

    /**
     * Runs the page's script the way the browser would reach the app: each call Name.method(args)
     * on the JS interface the web view carries under that name (arguments: strings and numbers).
     */
    public static void runScript(String html, WebView view) throws Exception {
        // Non-greedy with DOTALL, each script block is taken on its own even across line breaks; a
        // tag that has attributes does not match.
        Matcher script = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(html);
        while (script.find()) {
            Matcher call = CALL.matcher(script.group(1));
            while (call.find()) {
                Object target = shadowOf(view).getJavascriptInterface(call.group(1));
                List<String> args = new ArrayList<>();
                // Takes double-quoted strings or integers: for "hi", 3 the list is hi and 3.
                // Digits inside quotes stay part of the string, and single-quoted strings are
                // skipped.
                Matcher a = Pattern.compile("\"([^\"]*)\"|(-?\\d+)").matcher(call.group(3));
                while (a.find()) {
                    args.add(a.group(1) != null ? a.group(1) : a.group(2));
                }
                invoke(target, call.group(2), args);
            }
        }
    }

    private static void invoke(Object target, String name, List<String> args) throws Exception {
        // getMethods includes inherited public methods in no fixed order, so of two overloads with
        // the same name and arity, whichever comes first is called.
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != args.size()
                    || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                continue;
            }
            Object[] values = new Object[args.size()];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                // Only int parameters are parsed; every other parameter receives the raw string,
                // so a long or double parameter makes reflection reject the call.
                values[i] = types[i] == int.class ? (Object) Integer.parseInt(args.get(i)) : args.get(i);
            }
            m.invoke(target, values);
            return;
        }
        // Fails the test when the interface has no annotated method with this name and argument
        // count.
        throw new AssertionError("no JS method " + name + "/" + args.size());
    }
}
