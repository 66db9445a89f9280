/*
 * Sends requests through BaseNetworkManager to server.StubServer: a paged notices GET, a server
 * error, and recovery when the server expires tokens. Before each test a TokenManager listener is
 * registered that counts its calls, logs in again with the current password field and reports the
 * outcome to the listener. A first login then fills UserManager and resets the counter, so each
 * test counts only the logins that expiry causes. Outcome records whichever callback fires, and
 * FrameworkTests.waitFor polls its done flag.
 */
package com.iflytek.elpmobile.framework.network;

import android.app.Application;

import com.iflytek.elpmobile.framework.FrameworkTests;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import server.FrameworkRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Requests through the framework's client: success, the server's error, and a token that ran out. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private static final String LOGIN = "http://framework.example/framework/login";
    private static final String NOTICES = "http://framework.example/framework/notices";

    private BaseNetworkManager manager;
    /**
     * Counts calls to the token listener only; start sets it back to 0 after its own login.
     */
    private final AtomicInteger logins = new AtomicInteger();
    /**
     * Read at each login call, so a test that changes it makes later logins fail.
     */
    private String password = "secret1";

    /** What a request ended with. */
    private static class Outcome implements HttpClient.RequestCallback {
        Object data;
        /**
         * Integer.MIN_VALUE marks that onFailed never ran, because any real code is compared
         * against it.
         */
        int code = Integer.MIN_VALUE;
        String info;
        boolean done;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailed(int code, String info) {
            this.code = code;
            this.info = info;
            done = true;
        }
    }

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Before
    public void start() throws Exception {
        Application app = FrameworkTests.init();
        manager = new BaseNetworkManager(app);
        // the app logs in again with the account it keeps, as its network manager does
        TokenManager.getInstance().addListener(listener -> {
            logins.incrementAndGet();
            // On success the new user info is parsed first, so the token handed back and the one
            // in UserManager are the same; on failure the listener gets false and null.
            login(new HttpClient.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    UserManager.getInstance().parseUserInfo((String) data);
                    listener.onTokenAccess(true, UserManager.getInstance().getToken());
                }

                @Override
                public void onFailed(int code, String info) {
                    listener.onTokenAccess(false, null);
                }
            });
        });
        Outcome first = new Outcome();
        login(first);
        FrameworkTests.waitFor(() -> first.done);
        UserManager.getInstance().parseUserInfo((String) first.data);
        // Clears the count left by the login above, so the tests count only the logins that expiry
        // causes.
        logins.set(0);
    }

    private void login(HttpClient.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("loginName", "fwstudent");
        params.put("password", password);
        manager.post(LOGIN, params, callback);
    }

    /**
     * Each call sends a fresh GET with page size 2 and blocks until a callback has fired.
     */
    private Outcome notices(String page) throws Exception {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("size", "2");
        Outcome outcome = new Outcome();
        manager.get(NOTICES, params, outcome);
        FrameworkTests.waitFor(() -> outcome.done);
        return outcome;
    }

    @Test
    public void answersAndErrors() throws Exception {
        // Page 1 holds two notices, and its data comes back as the raw JSON array text.
        Outcome ok = notices("1");
        JSONArray list = new JSONArray((String) ok.data);
        assertEquals(2, list.length());
        assertEquals("周末作业已布置", list.getJSONObject(0).getString("title"));

        // Page "0" is refused with code 1005 and its message; logins stays 0, so this error does
        // not make the app log in again.
        Outcome error = notices("0");
        assertEquals(1005, error.code);
        assertEquals("参数错误", error.info);
        assertEquals(0, logins.get());
    }

    @Test
    public void anExpiredTokenLogsInAgainAndResends() throws Exception {
        String oldToken = UserManager.getInstance().getToken();
        // Makes the stored token invalid on the server, so the next request gets the expiry
        // answer.
        FrameworkRoutes.expireTokens();

        Outcome resent = notices("2");
        // Exactly one login happened, a new token was stored, and the resent request returned page
        // 2 with its single notice.
        assertEquals(1, logins.get());
        assertNotEquals(oldToken, UserManager.getInstance().getToken());
        assertEquals(1, new JSONArray((String) resent.data).length());

        // when logging in again fails, the request fails with the expiry
        FrameworkRoutes.expireTokens();
        // With a wrong password the listener reports false; the request then fails with
        // HttpUtils.TOKEN_TIMEOUT, and the count reaches 2 because it is not reset between the two
        // halves.
        password = "wrong";
        Outcome failed = notices("1");
        assertEquals(2, logins.get());
        assertEquals(HttpUtils.TOKEN_TIMEOUT, failed.code);
    }
}
