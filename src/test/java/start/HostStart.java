package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.apppocket.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host program's start: runs ThisApplication and its launcher (SplashActivity) against the
 * stand-in server, agrees to the agreement and puts off the offered update as a user would, follows
 * the screens it opens, prints the last one and writes target/host-start.png.
 * Run: mvn -B test -Dtest=HostStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Screens.launch(app, SplashActivity.class);
        // the first time, the splash asks for the agreement
        View agree = splash.findViewById(R.id.btn_agree);
        if (agree != null && agree.isShown()) {
            Screens.print(splash);
            agree.performClick();
        }
        // then it loads the settings, checks for an update (a dialog when there is one) and logs in
        // or opens the login screen
        Dialog dialog = null;
        for (int i = 0; i < 300 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                AlertDialog update = (AlertDialog) dialog;
                System.out.println("dialog: " + shadowOf(update).getTitle() + "\n"
                        + ((TextView) update.findViewById(android.R.id.message)).getText() + "\n["
                        + update.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]\n");
                update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Screens.end(app, splash, "host-start");
    }
}
