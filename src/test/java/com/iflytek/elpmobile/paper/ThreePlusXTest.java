/*
 * Starts ThreePlusXActivity with three rank flags, a department and an exam id, for a VIP login
 * and a free login, and returns the javascript:initData call its web view loads. The VIP config is
 * fetched and awaited before the activity is built, so the page sees the login's VIP state when it
 * passes the flags.
 */
package com.iflytek.elpmobile.paper;

import android.content.Intent;
import android.webkit.WebView;

import com.iflytek.elpmobile.paper.ui.exam.ThreePlusXActivity;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 3+X rank page gets the rank flags the report passed, but only for a VIP. */
@RunWith(RobolectricTestRunner.class)
public class ThreePlusXTest {

    @Test
    public void rankFlagsReachThePageOnlyForAVip() throws Exception {
        assertEquals("javascript:initData('true','false','true','true','false',\"Science\",\"exam-4\")", ranks(Paper.GOLD));
        assertEquals("javascript:initData('false','false','false','false','false',\"Science\",\"exam-4\")", ranks(Paper.FREE));
    }

    private static String ranks(String login) throws Exception {
        Paper.start(login);
        // known carries the callback's result out of the listener. onFailed leaves it false, so
        // waitFor keeps polling.
        final boolean[] known = new boolean[1];
        ConfigGetter.getVipConfig(Paper.app(), new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                known[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        Paper.waitFor(() -> known[0]);
        Intent intent = new Intent(Paper.app(), ThreePlusXActivity.class)
                .putExtra("mIsClassRank", true).putExtra("mIsSchoolDeptRank", true).putExtra("mIsSchoolRank", true)
                .putExtra("mDeptName", "Science").putExtra("mExamId", "exam-4");
        ThreePlusXActivity activity = Robolectric.buildActivity(ThreePlusXActivity.class, intent).setup().get();
        WebView web = Paper.findWebView(activity.getWindow().getDecorView());
        // the local page finished loading
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getLastLoadedUrl();
    }
}
