package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.paper.pay.PayFailDialog;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentSubmitOrderFragment;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Buying a VIP package: the package page, an order with a voucher, the payment (the billing stand-in leaves it unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PayVipTest {

    /** Opens the cashier on the 学霸 package and goes on to its order page. */
    private static FragmentActivity order(String login) throws Exception {
        EntryRouter router = Paper.start(login);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_vip_pay_page\",\"from\":\"banner\",\"toVipLevel\":2}");
        final Activity pay = Paper.waitNext(host);
        assertTrue(pay instanceof PaymentActivity);
        Paper.waitFor(() -> Paper.findExact(pay.getWindow().getDecorView(), "立即开通学霸套餐") != null);
        assertNotNull(Paper.findExact(pay.getWindow().getDecorView(), "698.00元/年"));
        Paper.findExact(pay.getWindow().getDecorView(), "立即开通学霸套餐").performClick();
        Paper.waitFor(() -> Paper.findText(pay.getWindow().getDecorView(), "学霸套餐·1年") != null);
        return (FragmentActivity) pay;
    }

    @Test
    public void anOrderEndsUnpaid() throws Exception {
        final FragmentActivity pay = order(Paper.FREE);
        View page = pay.getWindow().getDecorView();
        // the 6-month package (first) with the 20-yuan voucher, paid with UnionPay
        Paper.waitFor(() -> Paper.findExact(pay.getWindow().getDecorView(), "1张代金券可用") != null);
        assertEquals("￥398", ((android.widget.TextView) page.findViewById(AppResources.Id.txt_total)).getText().toString());
        page.findViewById(AppResources.Id.txt_coupon).performClick();
        // the voucher picker slides up over the page with the student's usable vouchers
        final com.iflytek.elpmobile.paper.pay.coupon.CouponGridView grid = (com.iflytek.elpmobile.paper.pay.coupon.CouponGridView)
                page.findViewById(AppResources.Id.payment_vip_coupon_grid);
        Paper.waitFor(() -> grid.getChildCount() == 1);
        assertNotNull(Paper.findExact(grid, "20"));
        grid.getChildAt(0).performClick();
        Paper.waitFor(() -> "￥378".contentEquals(((android.widget.TextView) page.findViewById(AppResources.Id.txt_total)).getText()));
        ((RadioGroup) page.findViewById(AppResources.Id.pay_type_group)).check(AppResources.Id.rb_upacp);
        page.findViewById(AppResources.Id.btn_submit).performClick();

        Paper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayFailDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(Paper.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单未支付成功"));
        // still no VIP
        UserConfig.getInstance().getVipInfo().restPaperVipConfig();
        com.iflytek.elpmobile.paper.utils.ConfigGetter.getVipConfig(pay, null);
        Paper.waitFor(() -> UserConfig.getInstance().checkVipInfoExist());
        assertFalse(CommonUserInfo.isGoldVip());
    }

    /** WeChat is not installed here: paying with it is refused before any order is made; a second submit while one is paying is refused too. */
    @Test
    public void weChatNeedsTheAppAndOnePaymentAtATime() throws Exception {
        final FragmentActivity pay = order(Paper.FREE);
        View page = pay.getWindow().getDecorView();
        page.findViewById(AppResources.Id.btn_submit).performClick();
        Paper.waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));

        ((RadioGroup) page.findViewById(AppResources.Id.pay_type_group)).check(AppResources.Id.rb_upacp);
        page.findViewById(AppResources.Id.btn_submit).performClick();
        page.findViewById(AppResources.Id.btn_submit).performClick();
        assertEquals("正在支付中，请稍候", ShadowToast.getTextOfLatestToast());
        // the first one ends unpaid
        Paper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayFailDialog);
    }

    /** When the payment provider has the order paid (no provider reaches the stand-in: the test marks it paid), the student becomes a 学霸 VIP. */
    @Test
    public void aPaidOrderMakesTheStudentVip() throws Exception {
        final FragmentActivity pay = order(Paper.BUYER);
        View page = pay.getWindow().getDecorView();
        ((RadioGroup) page.findViewById(AppResources.Id.pay_type_group)).check(AppResources.Id.rb_upacp);
        page.findViewById(AppResources.Id.btn_submit).performClick();
        PaymentSubmitOrderFragment order = (PaymentSubmitOrderFragment) pay.getSupportFragmentManager().findFragmentByTag("PaymentSubmitOrderFragment");
        java.lang.reflect.Field f = PaymentSubmitOrderFragment.class.getDeclaredField("mOrderInfo");
        f.setAccessible(true);
        final com.iflytek.elpmobile.paper.utils.pay.OrderInfo info = (com.iflytek.elpmobile.paper.utils.pay.OrderInfo) f.get(order);
        Paper.waitFor(() -> info.mOrderId != null && ShadowDialog.getLatestDialog() instanceof PayFailDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // the provider tells the server (the test sets the order paid in the stand-in's data), then the client hears back from UnionPay
        JsonObject paid = Data.get("paper_pay").getAsJsonObject().getAsJsonObject("orders").getAsJsonObject(info.mOrderId);
        paid.addProperty("status", "PAID");
        JsonObject vip = Data.get("paper_config").getAsJsonObject().getAsJsonObject("children")
                .getAsJsonObject(paid.get("childId").getAsString()).getAsJsonObject("vip");
        vip.addProperty("isVip", true);
        vip.addProperty("vipLevel", 2);
        vip.addProperty("formal", true);
        vip.addProperty("vipDays", paid.get("days").getAsInt());
        info.getPayer().onUnionResult("success");
        Paper.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        Paper.waitFor(() -> UserConfig.getInstance().checkVipInfoExist() && CommonUserInfo.isGoldVip());
    }
}
