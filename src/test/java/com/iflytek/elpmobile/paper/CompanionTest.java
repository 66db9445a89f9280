package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.webkit.WebView;

import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.activity.CompanionH5Activity;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Companion practice, an H5 page of the exam's weak points; a link on it calls the page
 * bridge, which opens practice on that point. The page's script can't run here, so the test reads
 * the page the web view loads and calls the bridge with what its first link passes.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionTest {

    @Test
    @Config(application = ThisApplication.class)
    public void aWeakPointOnThePageOpensItsPractice() throws Exception {
        Activity main = Paper.login("parent01");
        // the configuration the login fetched names the companion page
        Paper.waitFor(() -> UserConfig.getInstance().getCompanionUrl().length() > 0);

        CompanionH5Activity.launch(main, "exam-4");
        final Activity companion = Paper.waitNext(main);
        assertTrue(companion instanceof CompanionH5Activity);
        WebView web = Paper.findWebView(companion.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://app.study-portal.example/study/h5/companion.html?token="
                + UserManager.getInstance().getToken() + "&examId=exam-4"));

        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            page.write(b, 0, n);
        }
        in.close();
        Matcher link = Pattern.compile("AppZxbInterface\\.jump2AnchorPractice\\('([^']*)','([^']*)','([^']*)','([^']*)'\\)")
                .matcher(page.toString("UTF-8"));
        assertTrue(link.find());
        Object bridge = shadowOf(web).getJavascriptInterface("AppZxbInterface");
        // the page asks for the VIP alert from the bridge's own thread: it shows on the screen
        Thread alert = new Thread(() -> ((CompanionH5Activity.CompanionInterface) bridge).showVIPAlertWithType("friendPK"));
        alert.start();
        alert.join();
        Paper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentGuidanceDialog && ShadowDialog.getLatestDialog().isShowing());
        bridge.getClass().getMethod("jump2AnchorPractice", String.class, String.class, String.class, String.class)
                .invoke(bridge, link.group(1), link.group(2), link.group(3), link.group(4));
        final Activity practice = Paper.waitNext(companion);
        assertTrue(practice instanceof AnchorPracticeStudyActivity);
        Paper.waitFor(() -> Paper.findText(practice.getWindow().getDecorView(), "数学练习第1题") != null);
    }
}
