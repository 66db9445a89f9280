package start;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.Arrays;
import java.util.List;

/**
 * Lets the last test's requests and image loads end before Robolectric sets up the next test
 * (META-INF/services names this plug-in). Robolectric then drops what they posted to the main
 * looper. A reply that lands later runs while Robolectric builds the next test's instrumentation,
 * before the environment has an activity thread: a screen of the last test that lays out then
 * fails with an NPE in ShadowActivityThread.currentApplication.
 */
public class RequestsEndBetweenTests implements TestEnvironmentLifecyclePlugin {

    /** The loopj request and the image loader's task: each posts its result to the main looper. */
    private static final List<String> WORK = Arrays.asList("com.loopj.android.http.AsyncHttpRequest",
            "com.nostra13.universalimageloader.core.LoadAndDisplayImageTask");

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 10000;
        while (working() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean working() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (WORK.contains(frame.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
