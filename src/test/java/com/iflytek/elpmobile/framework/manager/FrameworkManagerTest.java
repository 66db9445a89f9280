/*
 * Checks that FrameworkManager.sendMessage delivers messages to WebDetailActivity screens that are
 * still open, using the reload count on each screen's shadow web view as the sign that onMessage
 * acted. Two screens are opened; message 31 reloads both, message 77 reloads neither, and after
 * the first screen is destroyed a message sent from a background thread reaches only the second,
 * once the main looper runs.
 */
package com.iflytek.elpmobile.framework.manager;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import com.iflytek.elpmobile.framework.FrameworkTests;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A framework message reaches the open screens' onMessage. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkManagerTest {

    /**
     * launch only records the start on the application, so the started intent is taken from its
     * shadow and built with setup, which takes the screen through create, start and resume before
     * any message is sent.
     */
    private ActivityController<WebDetailActivity> open(Application app, String url) {
        WebDetailActivity.launch(app, url, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebDetailActivity.class, intent).setup();
    }

    /**
     * WebViewEx is not itself the Android web view; reload calls are counted on the shadow of the
     * view its getView returns.
     */
    private static ShadowWebView web(WebDetailActivity activity) {
        return shadowOf(((WebViewEx) activity.findViewById(R.id.banner_wbeview)).getView());
    }

    private static Message message(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    @Test
    public void messagesReachTheOpenScreens() throws Exception {
        Application app = FrameworkTests.init();
        FrameworkManager manager = AppController.getInstance().getFrameworkManager();
        ActivityController<WebDetailActivity> first = open(app, "http://www.school-portal.example/a");
        ActivityController<WebDetailActivity> second = open(app, "http://www.school-portal.example/b");

        // A send aimed at the WebDetailActivity class must reach both open instances, so each
        // count goes from 0 to 1.
        manager.sendMessage(WebDetailActivity.class, message(31));
        assertEquals(1, web(first.get()).getReloadInvocations());
        assertEquals(1, web(second.get()).getReloadInvocations());

        // a message the screen doesn't handle changes nothing
        manager.sendMessage(message(77));
        assertEquals(1, web(first.get()).getReloadInvocations());

        // a closed screen hears nothing more; one sent from another thread arrives on the main thread
        first.pause().stop().destroy();
        // join makes sure the send has returned before the checks, so any later change can only
        // come from work queued on the main looper.
        Thread sender = new Thread(() -> manager.sendMessage(message(3005)));
        sender.start();
        sender.join();
        // Still 1 here: the delivery was queued to the main thread rather than run on the sender's
        // thread.
        assertEquals(1, web(second.get()).getReloadInvocations());
        // Running the queued work delivers 3005, which, like 31, reloads the page: the second
        // screen reaches 2 and the destroyed first screen stays at 1.
        ShadowLooper.idleMainLooper();
        assertEquals(2, web(second.get()).getReloadInvocations());
        assertEquals(1, web(first.get()).getReloadInvocations());
    }
}
