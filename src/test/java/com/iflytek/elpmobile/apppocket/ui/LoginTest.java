/*
 * Drives the login screen through the HostTests helpers against the test server. setUp's init()
 * gives each test a new AppEngine and no logged-in user. A successful login is checked by the
 * screen it leads to, the user data it sets, and the preferences and account table it writes. A
 * refusal is checked by its toast and by no screen being started. Token expiry is made with
 * HostRoutes.expireTokens() and then a network request that must either renew the token or send
 * the user back to login. The last test clears the session but keeps the stored account to act out
 * a restart through SplashActivity.
 */
package com.iflytek.elpmobile.apppocket.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.app.zxcorelib.utils.AgreementManager;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.db.AccountStore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.HostRoutes;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.init;
import static com.iflytek.elpmobile.apppocket.HostTests.login;
import static com.iflytek.elpmobile.apppocket.HostTests.start;
import static com.iflytek.elpmobile.apppocket.HostTests.toast;
import static com.iflytek.elpmobile.apppocket.HostTests.toasted;
import static com.iflytek.elpmobile.apppocket.HostTests.type;
import static com.iflytek.elpmobile.apppocket.HostTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with account and password or a linked account, the server's refusal, logging in again when the token runs out, and the kept account at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before each test so every test has the host set up, an empty session and a new
     * AppEngine; the engine reset matters because AccountStore and the network manager are both
     * read through it below.
     */
    @Before
    public void setUp() {
        init();
    }

    @Test
    public void accountAndPasswordLeadToTheMainScreenAndAreKept() throws Exception {
        // parent01 is not in HostTests' PASSWORDS, so login() types 123456, taps login and returns
        // whichever screen the login screen starts next.
        Activity main = login("parent01");
        assertTrue(main instanceof MainActivity);
        assertTrue(UserManager.getInstance().isParent());
        assertEquals("李明", UserManager.getInstance().getParentInfo().getCurrChild().getName());
        // The name and login type must be in preferences, not only in UserManager, because the
        // last test clears UserManager and still expects a login from what was kept.
        assertEquals("parent01", PreferenceUtils.getString("key_StudentNumber", ""));
        assertEquals("zx", PreferenceUtils.getString("key_login_type", ""));
        // getTable returns a general table type, hence the cast; "userpwd" is the name the account
        // table is looked up by.
        AccountStore accounts = (AccountStore) AppEngine.getInstance().getDBManager().getTable("userpwd");
        assertEquals("parent01", accounts.getLastLoginName());
        // the next login screen offers the account last used
        LoginActivity again = start(LoginActivity.class, new Intent());
        // A second LoginActivity, built after the first login, must fill its name field with the
        // last account stored.
        assertEquals("parent01", ((android.widget.EditText) again.findViewById(R.id.edit_login_name)).getText().toString());
    }

    @Test
    public void aRefusedLoginShowsTheServersReason() throws Exception {
        // The screen is built by hand instead of with login(), because a refused login has to keep
        // the test on this same screen.
        LoginActivity login = start(LoginActivity.class, new Intent());
        // a password other than the account's own
        type(login, R.id.edit_login_name, "parent01");
        // parent01's password is 123456, so "any" must be refused.
        type(login, R.id.edit_login_pwd, "any");
        click(login, R.id.btn_login);
        // toasted() checks every toast shown so far, so a later toast cannot hide the reason the
        // way it could with toast().
        waitFor(() -> toasted("账号密码错误"));
        // getNextStartedActivity gives null when nothing was started, so this proves the refused
        // login stayed on the screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Only the name changes and the password field still holds "any"; the test expects a
        // different refusal text for an unknown name.
        type(login, R.id.edit_login_name, "nobody");
        click(login, R.id.btn_login);
        waitFor(() -> toasted("用户不存在"));
    }

    @Test
    public void aLinkedAccountNeedsItsAppAndTheTokenIsRenewedWithIt() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // toast() reads the latest toast right away, with no waitFor, so the message is expected
        // to be shown within the click itself.
        click(login, R.id.btn_login_qq);
        // the sign-in stand-in has no QQ installed
        assertEquals("未安装QQ", toast());

        // as a QQ sign-in leaves it: the linked account's uid is kept and used when the token runs out
        login("parent01");
        // The first token is kept so the test can show later that a different one was issued.
        String first = UserManager.getInstance().getToken();
        // A null name and password with type "qq" mark the session as a linked-account login, so
        // the renewal cannot reuse a password and is expected to use the uid set next.
        UserManager.getInstance().saveUserAccountInfo(null, null, "qq");
        PreferenceUtils.putString("key_login_other_uid", "qq-2001");
        // After this the server refuses the current token, so the next request has to renew it.
        HostRoutes.expireTokens();
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read, since a captured local must be effectively final.
        final boolean[] answered = new boolean[1];
        AppEngine.getInstance().getNetworkManager().getBoards(login, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                answered[0] = true;
            }

            // A failure leaves answered false, so waitFor runs its 20 s and fails with "timed
            // out".
            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
        waitFor(() -> answered[0]);
        assertNotEquals(first, UserManager.getInstance().getToken());
        // The new user id must be the one the server keeps for uid qq-2001, which shows the
        // renewal went through the linked account.
        assertEquals("p2001", UserManager.getInstance().getUserId());
    }

    @Test
    public void thePasswordIsKeptAsTheLoginsCipherAndRenewsTheToken() throws Exception {
        Activity main = login("parent01");
        // The test compares with a fresh jniEncryptPwd call, so the stored value must be the
        // cipher and the cipher must be the same each time.
        assertEquals(PackageUtils.jniEncryptPwd("123456"), PreferenceUtils.getString("key_StudentPwd", ""));
        // when the token runs out, the kept cipher logs in again as it is
        String first = UserManager.getInstance().getToken();
        HostRoutes.expireTokens();
        AppEngine.getInstance().getNetworkManager().getBoards(main, null);
        // No callback is passed, so the test waits on the token itself changing.
        waitFor(() -> !first.equals(UserManager.getInstance().getToken()));
    }

    @Test
    public void anExpiredTokenWithoutAKeptAccountGoesBackToLogin() throws Exception {
        Activity main = login("parent01");
        // With the kept password blanked, nothing is left to renew the token with.
        PreferenceUtils.putString("key_StudentPwd", "");
        HostRoutes.expireTokens();
        AppEngine.getInstance().getNetworkManager().getBoards(main, null);
        // peek rather than get, so the intent stays queued between polls.
        waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Besides starting LoginActivity, the main screen must close itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theNextStartLogsInWithTheKeptAccount() throws Exception {
        login("parent01");
        // the program starts again: no session, the account kept, the agreement signed
        UserManager.getInstance().clearUserInfo();
        // Marked as agreed so the agreement view that SplashTest covers is skipped and the first
        // dialog is the update offer.
        AgreementManager.getInstance().setAgreed();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // the offered update is put off
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The next screen is started only after the dialog's button runs, so the test waits for
        // it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The child's data must come back from the server through the kept account, since
        // clearUserInfo emptied it.
        assertEquals("李明", UserManager.getInstance().getParentInfo().getCurrChild().getName());
    }
}
