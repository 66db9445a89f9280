/*
 * Opens WebDetailActivity on pages served by server.StubServer and checks how they reach the app
 * through the "AppInterface" JS bridge. Robolectric's web view runs no page script, so
 * FrameworkTests.fetch gets the page and runScript runs its script against the view. The tests
 * cover the title and header set by the page, the toast, URL rewriting in
 * shouldOverrideUrlLoading, the user's token added to the app's own pages, back routed to the
 * page's onBack, and a reload when the student changes.
 */
package com.iflytek.elpmobile.framework.ui.widget.banner;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.framework.FrameworkTests;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An in-app web page of the stand-in server, with the app's JS interfaces. */
@RunWith(RobolectricTestRunner.class)
public class WebDetailActivityTest {

    private static final String PAGE = "http://www.school-portal.example/container/app/notice/detail";

    private Application app;

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Before
    public void start() {
        app = FrameworkTests.init();
    }

    /**
     * Launched from the application; withUserParams decides whether user parameters are appended
     * to the URL.
     */
    private WebDetailActivity open(String url, String title, boolean withUserParams) {
        WebDetailActivity.launch(app, url, title, withUserParams);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
    }

    @Test
    public void pageTalksToTheAppThroughItsInterfaces() throws Exception {
        WebDetailActivity activity = open(PAGE, "通知", false);
        WebViewEx web = activity.findViewById(R.id.banner_wbeview);
        ShadowWebView shadow = shadowOf(web.getView());
        // Without user parameters the page loads at exactly its own address.
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface("AppInterface"));

        // Running the main looper after the script lets any work it queued there finish before the
        // checks.
        FrameworkTests.runScript(FrameworkTests.fetch(PAGE), web.getView());
        ShadowLooper.idleMainLooper();

        View head = activity.findViewById(R.id.head_view);
        assertTrue(FrameworkTests.shows(head, "家长会通知"));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_head).getVisibility());
        assertEquals("已读", ShadowToast.getTextOfLatestToast());

        // the ZhiKe build follows a link over http; an address in its query stays as it is
        AppInfo.CHANNEL_NO = AppInfo.ZHIKE_CHANNEL_NO;
        // The https link loads over http with its query left as it was; CHANNEL_NO is reset before
        // the check so a failing assert cannot leave it changed.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web.getView(),
                "https://www.school-portal.example/container/app/notice/detail?back=https://www.course-site.example/intro");
        AppInfo.CHANNEL_NO = "";
        assertEquals(PAGE + "?back=https://www.course-site.example/intro", shadow.getLastLoadedUrl());
    }

    @Test
    public void ownPagesGetTheUsersTokenAndBackFollowsThePage() throws Exception {
        // Fills UserManager with token tk-9 and user id s9 for the added parameters.
        UserManager.getInstance().parseUserInfo("{\"token\":\"tk-9\",\"role\":\"student\",\"userInfo\":{\"id\":\"s9\"},\"classInfo\":{}}");
        String agreement = "http://www.school-portal.example/container/app/agreement";
        WebDetailActivity activity = open(agreement, "协议", true);
        WebViewEx web = activity.findViewById(R.id.banner_wbeview);
        ShadowWebView shadow = shadowOf(web.getView());
        // The token is added, and the user id fills both userId and studentId.
        assertEquals(agreement + "?token=tk-9&userId=s9&studentId=s9", shadow.getLastLoadedUrl());

        // the page asks that back calls its onBack()
        FrameworkTests.runScript(FrameworkTests.fetch(agreement), web.getView());
        // Once the page's script has run, back loads its onBack function and leaves the activity
        // open.
        activity.onBackPressed();
        assertEquals("javascript:onBack()", shadow.getLastLoadedUrl());
        assertTrue(!activity.isFinishing());

        // a link to another site goes there without the user's token
        String outside = "http://www.course-site.example/intro";
        // A link to another host loads unchanged, with no token added.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web.getView(), outside);
        assertEquals(outside, shadow.getLastLoadedUrl());

        // another student is shown (message 31): the page is loaded for that one
        UserManager.getInstance().parseUserInfo("{\"token\":\"tk-9\",\"role\":\"student\",\"userInfo\":{\"id\":\"s10\"},\"classInfo\":{}}");
        // After the user id changes to s10, message 31 reloads the page with the new id in both
        // parameters.
        activity.onMessage(Message.obtain(null, 31));
        assertEquals(agreement + "?token=tk-9&userId=s10&studentId=s10", shadow.getLastLoadedUrl());
    }
}
