/*
 * Shows EvaluationDialog and GoShareDialog directly on the host activity after Paper.start and
 * follows each button to what it opens. The praise case registers a store app with Robolectric's
 * shadow package manager for the app's market link and checks that the started intent targets that
 * store's component. The complaint case reads the intent the screen starts. The share case parses
 * share data whose shareInfo is itself a JSON string, shows the pop-up and follows its picture
 * into the share dialog.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.share.ShareDialog;
import com.iflytek.elpmobile.paper.evaluation.EvaluationDialog;
import com.iflytek.elpmobile.paper.widget.GoShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rating the app (store or survey) and sharing a promotion. Neither has a caller in the app; the test shows them as a screen would. */
@RunWith(RobolectricTestRunner.class)
public class RateShareTest {

    @Test
    public void praiseOpensTheStoreAppOfTheKnownChannel() throws Exception {
        Paper.start(Paper.GOLD);
        Activity screen = Paper.host();
        // 应用宝 is installed and answers market links
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.tencent.android.qqdownloader";
        store.activityInfo.name = "com.tencent.pangu.link.LinkProxyActivity";
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.iflytek.elpmobile.smartlearning"));
        // The resolve info is tied to the market details intent for the app's own package, so the
        // store's component is what that intent resolves to.
        shadowOf(Paper.app().getPackageManager()).addResolveInfoForIntent(market, store);

        new EvaluationDialog(screen).show();
        Paper.findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好评").performClick();
        // getNextStartedActivity is read with no wait, so the click must start the store activity
        // before returning.
        Intent opened = shadowOf(Paper.app()).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity"), opened.getComponent());
        assertEquals("market://details?id=com.iflytek.elpmobile.smartlearning", opened.getDataString());
    }

    @Test
    public void complaintOpensTheSurvey() throws Exception {
        Paper.start(Paper.GOLD);
        Activity screen = Paper.host();
        new EvaluationDialog(screen).show();
        Paper.findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "吐槽").performClick();
        // The complaint button starts a view intent whose data is the survey address.
        Intent opened = Paper.waitIntent(screen);
        assertEquals("http://www.sojump.com/jq/9445123.aspx", opened.getDataString());
    }

    @Test
    public void aPromotionIsSharedFromItsPicture() throws Exception {
        Paper.start(Paper.GOLD);
        Activity screen = Paper.host();
        // The shareInfo value is escaped JSON inside a string. Its content is the literal text
        // null, yet getContent returns the title, so the parser falls back to the title here.
        GoShareDialog.GoShareInfo info = GoShareDialog.GoShareInfo.parseShareData("{\"showPop\":true,"
                + "\"popImgUrl\":\"http://app.study-portal.example/study/files/banner.png\","
                + "\"shareInfo\":\"{\\\"title\\\":\\\"一起来拼团\\\",\\\"content\\\":\\\"null\\\",\\\"shareUrl\\\":\\\"http://app.study-portal.example/share/1\\\"}\"}");
        assertTrue(info.isShow());
        assertEquals("一起来拼团", info.getContent());
        GoShareDialog pop = new GoShareDialog(screen);
        pop.showShareInfo(info);
        assertTrue(pop.isShowing());
        // Clicking the picture closes the pop-up and opens a ShareDialog in its place.
        pop.findViewById(AppResources.Id.iv_popup_show).performClick();
        assertFalse(pop.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // WeChat isn't installed here: sharing to it asks for it
        Paper.findExact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信").performClick();
        // Only the toast's prefix is checked, so the app name after it is not fixed.
        Paper.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("请先安装"));
    }
}
