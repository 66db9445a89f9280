package start;

import android.app.Activity;
import android.app.Application;

import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.xrx.module_user_manager.student.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The student shell's start: runs StudentApplication and its launcher (SplashActivity) against the
 * stand-in server, follows the screens it opens, prints the last one and writes
 * target/student-start.png. Run: mvn -B test -Dtest=StudentStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudentStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Screens.launch(app, SplashActivity.class);
        // the splash checks for an update and then logs in (or waits before the login screen)
        for (int i = 0; i < 300 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Screens.end(app, splash, "student-start");
    }
}
