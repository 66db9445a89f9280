/*
 * Follows the VIP introduction from a news item to its feature samples and to the cashier, and
 * tests trial tickets against the membership state. The VIP state is held by CommonUserInfo and
 * UserConfig, which the steps read after the screens have acted on it. The trial test builds the
 * reward screen directly with a seven-day ChildTrialInfo, activates it on the payment screen, and
 * then opens the payment screen again with the same ticket to see that none is left. The
 * formal-member test first loads the VIP config and waits for it, because the trial page reads
 * membership when it is built.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.model.paper.ChildTrialInfo;
import com.iflytek.elpmobile.paper.pay.NewSampleActivity;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.dialog.CongratulationsDialog;
import com.iflytek.elpmobile.paper.pay.dialog.CouponDialog;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP introduction ("我的知学宝") with its samples, and a trial ticket from the reward pop-up activated once. */
@RunWith(RobolectricTestRunner.class)
public class VipIntroTest {

    /** 我的 → 消息 → 活动消息: an activity leads a student without VIP (王芳) to the introduction. */
    @Test
    @Config(application = ThisApplication.class)
    public void introductionAndSamples() throws Exception {
        // Uses the host application's real login flow, which is why this test alone runs with
        // ThisApplication as its application.
        Activity main = Paper.login("student02");
        click(main, R.id.tab_mine);
        click(main, R.id.btn_mine_news);
        Activity news = next(main);
        click(news, R.id.tab_news_hd);
        // The news list loads after the tab is picked, so the item's text is waited for before the
        // climb to its RecyclerView item.
        Paper.waitFor(() -> Paper.findText(news.getWindow().getDecorView(), "知学宝会员体验") != null);
        View item = Paper.findText(news.getWindow().getDecorView(), "知学宝会员体验");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        final Activity hub = Paper.waitNext(news);
        assertTrue(hub instanceof ZhixuebaoWholeActivity);
        final ViewPager pager = (ViewPager) hub.findViewById(AppResources.Id.exam_viewpager);
        // The pager gets its adapter only after its data arrives, and the three-page count
        // confirms the full set of pages before a title is read.
        Paper.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The news item opens the hub on the introduction page itself, not on its first page by
        // default.
        assertEquals("我的知学宝", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        Paper.waitFor(() -> Paper.findExact(hub.getWindow().getDecorView(), "您还不是知学宝会员") != null);
        assertNotNull(Paper.findExact(hub.getWindow().getDecorView(), "开通学霸套餐"));

        // a feature of the package opens its samples (an H5 page of the app's assets)
        View feature = Paper.findExact(hub.getWindow().getDecorView(), "试题解析");
        ((View) feature.getParent()).performClick();
        // The feature's parent view holds the click, so the test clicks it rather than the label.
        final Activity samples = Paper.waitNext(hub);
        assertTrue(samples instanceof NewSampleActivity);
        Paper.waitFor(() -> Paper.findWebView(samples.getWindow().getDecorView()) != null);
        // The samples are a local asset page, so the URL is a fixed file path, not a server
        // address.
        assertEquals("file:///android_asset/zxb/H5Project/project/ZXB/ZXBExample/homepage.html",
                shadowOf(Paper.findWebView(samples.getWindow().getDecorView())).getLastLoadedUrl());

        // the pay button opens the cashier on the 学霸 package
        Paper.findExact(hub.getWindow().getDecorView(), "开通学霸套餐").performClick();
        // The pay button belongs to the hub, which is still in the test's hands after the samples
        // screen was started from it.
        Activity cashier = Paper.waitNext(hub);
        assertTrue(cashier instanceof PaymentActivity);
        // The default of -1 tells a missing extra apart from page 0; the 学霸 package is expected on
        // fragment index 1.
        assertEquals(1, cashier.getIntent().getIntExtra(PaymentActivity.INTENT_FRAGMENT_INDEX, -1));
    }

    @Test
    public void aTrialTicketIsActivatedOnce() throws Exception {
        Paper.start(Paper.TRIAL);
        ChildTrialInfo ticket = new ChildTrialInfo();
        ticket.effectiveDuration = 7;
        // CouponDialog is an Activity, so Robolectric builds it like any screen, with the ticket
        // under the "trial" extra.
        Activity reward = Robolectric.buildActivity(CouponDialog.class, new Intent().putExtra("trial", ticket)).setup().get();
        // The duration shown comes from effectiveDuration: 7 gives 7天.
        assertNotNull(Paper.findExact(reward.getWindow().getDecorView(), "恭喜你，获得7天体验券"));
        Paper.findExact(reward.getWindow().getDecorView(), "立即激活").performClick();
        final Activity trial = Paper.waitNext(reward);
        assertTrue(trial instanceof PaymentActivity);
        Paper.waitFor(() -> Paper.findExact(trial.getWindow().getDecorView(), "7天体验券") != null);
        Paper.findExact(trial.getWindow().getDecorView(), "立即激活").performClick();
        Activity congratulations = Paper.waitNext(trial);
        assertTrue(congratulations instanceof CongratulationsDialog);
        // Activation grants experience membership only, as the next assertion confirms.
        assertTrue(CommonUserInfo.isExperienceVip());
        assertFalse(CommonUserInfo.isFormalVip());

        // the ticket is used: opening the trial page again offers none
        final Activity again = Robolectric.buildActivity(PaymentActivity.class, new Intent()
                .putExtra(PaymentActivity.INTENT_TRIAL_INFO_ACTIVATE, ticket)).setup().get();
        Paper.waitFor(() -> Paper.findExact(again.getWindow().getDecorView(), "暂无可用的体验券") != null);
    }

    @Test
    public void aFormalVipIsOfferedNoTrial() throws Exception {
        Paper.start(Paper.GOLD);
        // The null second argument means nothing is called back, so the wait on UserConfig below
        // is the only signal that the config has arrived.
        com.iflytek.elpmobile.paper.utils.ConfigGetter.getVipConfig(Paper.app(), null);
        Paper.waitFor(() -> UserConfig.getInstance().checkVipInfoExist());
        // An empty ChildTrialInfo is enough here, because a formal member is expected to be
        // refused whatever the ticket holds.
        final Activity trial = Robolectric.buildActivity(PaymentActivity.class, new Intent()
                .putExtra(PaymentActivity.INTENT_TRIAL_INFO_ACTIVATE, new ChildTrialInfo())).setup().get();
        assertNotNull(Paper.findExact(trial.getWindow().getDecorView(), "您已是知学宝会员，无需激活体验券"));
    }
}
