/*
 * Builds SplashActivity from a launcher intent under ThisApplication without calling
 * HostTests.init(), so the setup checked is the one the program's own Application and launcher do.
 * The test checks that plugins were registered and that nothing moves on until the agreement is
 * accepted. Once it is accepted, the update offer appears, and turning it down starts
 * LoginActivity and closes the splash screen.
 */
package com.iflytek.elpmobile.apppocket.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.app.zxcorelib.utils.AgreementManager;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.apppocket.ThisApplicationLike;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.start;
import static com.iflytek.elpmobile.apppocket.HostTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's Application and launcher set the program up and reach the login screen when nobody is logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class SplashTest {

    @Test
    public void theLauncherAsksForTheAgreementOffersTheUpdateAndOpensLogin() throws Exception {
        // Only the server is started here; the rest of the setup is left to the launcher, and the
        // test checks that setup in what follows.
        server.StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER));
        // the launcher set the program up: the plugins are there
        assertTrue(ThisApplicationLike.mAppHasInit);
        // getPlugin is asked for ids 4 and 5 with their router types; a non-null result shows that
        // the launcher registered them.
        assertNotNull(PlugActivator.getInstance().getPlugin(4, EntryRouter.class));
        assertNotNull(PlugActivator.getInstance().getPlugin(5, PocketRouter.class));

        // nothing goes on until the agreement is accepted
        assertTrue(splash.findViewById(R.id.sign_agreement_view).isShown());
        // idle() runs everything already queued on the main looper, so a screen the splash would
        // start without the agreement would be queued by now, and the null check that follows
        // means something.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        click(splash, R.id.btn_agree);
        // Accepting must be stored in AgreementManager, which LoginTest also sets to skip this
        // step.
        assertTrue(AgreementManager.getInstance().isAgreed());

        // the newer version is offered; put off, the login screen follows
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Once accepted, the agreement view must be hidden behind the update dialog.
        assertFalse(splash.findViewById(R.id.sign_agreement_view).isShown());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The login screen is started from the dialog's button on the looper, so the test waits
        // for it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash must close itself after starting the login screen.
        assertTrue(splash.isFinishing());
    }
}
