/*
 * Drives the register and find-password web pages opened from the login screen without loading
 * their HTML. Each test reaches the web activity with start, click and next. It then posts the
 * page's form fields straight to the server route, as the page's own form would. Last, it calls
 * the page's JavaScript bridge object by hand, as the page's script would, and checks which
 * activity follows and what the app now holds about the user.
 */
package com.iflytek.elpmobile.apppocket.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.LoginActivity;
import com.iflytek.elpmobile.apppocket.ui.MainActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.HostRoutes;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.init;
import static com.iflytek.elpmobile.apppocket.HostTests.next;
import static com.iflytek.elpmobile.apppocket.HostTests.start;
import static com.iflytek.elpmobile.apppocket.HostTests.toasted;
import static com.iflytek.elpmobile.apppocket.HostTests.type;
import static com.iflytek.elpmobile.apppocket.HostTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering and finding a password on the web pages, which call back into the app. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        init();
    }

    /** What the page's form sends. */
    private static JsonObject post(String url, String form) throws Exception {
        // setDoOutput turns the request into a POST with a body. The content type is the one an
        // HTML form sends, so every value in the form string must already be percent-encoded.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream ends the request body, and that has to happen before the response is
        // read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For an HTTP error status, getInputStream throws an IOException, so a failing route fails
        // the test instead of handing back JSON.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, and the loop stops on any count that is
            // not positive.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // The body must be a single JSON object, or getAsJsonObject throws.
            return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        }
    }

    /** The JS object the page reaches as AppInterface. */
    private static Object appInterface(Activity page) {
        // The page's JavaScript object is registered on the WebView that WebViewEx holds as its
        // first child. Robolectric's shadow keeps the objects added through
        // addJavascriptInterface, so this returns the same instance the page's script would call.
        // Callers cast it to the activity's own bridge type.
        WebViewEx web = (WebViewEx) page.findViewById(R.id.banner_wbeview);
        return shadowOf((WebView) web.getChildAt(0)).getJavascriptInterface("AppInterface");
    }

    @Test
    public void registeringOnThePageLogsTheNewParentIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.btn_register);
        WebRegisterActivity page = (WebRegisterActivity) next(login);
        // The page is started with a non-empty sid, and the form below sends it back.
        String sid = page.getIntent().getStringExtra("sid");
        assertTrue(sid.length() > 0);

        JsonObject answer = post("https://www.learning.example/container/reg/parent/submit",
                "sid=" + sid + "&name=%E6%96%B0%E5%AE%B6%E9%95%BF&mobile=13900009999&password=123456");
        assertEquals(0, answer.get("errorCode").getAsInt());
        ((WebRegisterActivity.RegisterInterface) appInterface(page)).userLoginSuccess("13900009999", "123456");
        assertTrue(next(page) instanceof MainActivity);
        assertEquals("13900009999", UserManager.getInstance().getParentInfo().getMobile());

        // the same phone can't register twice
        assertEquals(1009, post("https://www.learning.example/container/reg/parent/submit",
                "mobile=13900009999&password=123456").get("errorCode").getAsInt());
    }

    @Test
    public void aFoundPasswordReturnsToLoginWithTheAccount() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.btn_forgot_pwd);
        WebForgotPwdActivity page = (WebForgotPwdActivity) next(login);
        // Sending the SMS first makes the server hold a code for this mobile. HostRoutes.smsCode
        // reads that code back for the reset form. The answer to this call is not checked.
        post("http://www.school-portal.example/container/app/common/user/sendSMS4Mobile", "mobile=13800000003");
        JsonObject answer = post("https://www.learning.example/container/login/resetPwd", "loginName=parent03"
                + "&mobile=13800000003&code=" + HostRoutes.smsCode("13800000003") + "&password=abcdef");
        assertEquals(0, answer.get("errorCode").getAsInt());
        ((WebForgotPwdActivity.ForgotPwdInterface) appInterface(page)).findPwdSucess("parent03");
        Activity back = next(page);
        assertTrue(back instanceof LoginActivity);
        assertEquals("parent03", back.getIntent().getStringExtra(LoginActivity.KEY_LOGIN_NAME));
        // the found password replaces the old one
        type(back, R.id.edit_login_pwd, "123456");
        click(back, R.id.btn_login);
        // The login answer comes later, so the wrong-password toast is polled for with waitFor.
        waitFor(() -> toasted("账号密码错误"));
        type(back, R.id.edit_login_pwd, "abcdef");
        click(back, R.id.btn_login);
        assertTrue(next(back) instanceof MainActivity);
    }
}
