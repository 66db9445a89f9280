/*
 * Tests buying from a course's detail page for a student and for a parent without a child, using
 * the Pocket helpers to log in, follow started screens and wait. pressBuy reaches into the detail
 * page through reflection and calls its JavaScript bridge the way the page's buy button does,
 * instead of clicking in the web page. The student flow checks the agreement guard on the order
 * page, then the cashier URL, then the orders list, where the order appears with its price because
 * nothing pays it. The parent flow expects only a toast and no new screen.
 */
package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;
import com.iflytek.elpmobile.pocket.ui.MyOrderActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.Order;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketDirectPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's detail page, its order page, the cashier (the order stays unpaid) and the orders. */
@RunWith(RobolectricTestRunner.class)
public class PocketBuyTest {

    /** What the detail page's "buy" button calls through its JavaScript bridge. */
    static void pressBuy(PocketCourseDetailActivity detail, String courseId) throws Exception {
        // The bridge is a private field, so renaming mAppInterface makes this fail with
        // NoSuchFieldException.
        Field f = PocketCourseDetailActivity.class.getDeclaredField("mAppInterface");
        f.setAccessible(true);
        Object bridge = f.get(detail);
        // The method is looked up on the bridge's runtime class and must keep the (int, String,
        // String) signature, or getDeclaredMethod throws.
        Method click = bridge.getClass().getDeclaredMethod("clickButton", int.class, String.class, String.class);
        click.setAccessible(true);
        // These are the arguments the test passes for a buy of the given course, with an empty
        // third string.
        click.invoke(bridge, 1, courseId, "");
    }

    @Test
    public void buyingACourseEndsAtTheCashierUnpaid() throws Exception {
        PocketRouter router = Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        router.startCourseDetail(host, "c802", "home");
        PocketCourseDetailActivity detail = Pocket.next(host, PocketCourseDetailActivity.class);
        pressBuy(detail, "c802");
        PocketClassPayActivity pay = Pocket.next(detail, PocketClassPayActivity.class);
        // Setting debugView makes a timeout in Pocket.await report this screen's texts and the
        // last toast.
        Pocket.debugView = pay.getWindow().getDecorView();
        ListView courses = (ListView) pay.findViewById(R.id.lv_courses);
        // Pocket.await polls for up to 15 s, idling the main looper every 20 ms, until the single
        // course and its price of 79 are both shown.
        Pocket.await(() -> courses.getAdapter().getCount() == 1
                && ((TextView) pay.findViewById(R.id.txt_price_des)).getText().toString().contains("79"));
        // without the agreement nothing is ordered
        pay.findViewById(R.id.txt_submit).performClick();
        // With the agreement unchecked the submit only toasts, and the toast can be read at once
        // after the click.
        assertEquals("请先阅读并同意购买协议", Pocket.toast());
        ((CheckBox) pay.findViewById(R.id.cb_agreement)).setChecked(true);
        pay.findViewById(R.id.txt_submit).performClick();
        // Pocket.next throws an AssertionError naming the started screen if anything other than
        // the cashier opens.
        PocketDirectPayActivity cashier = Pocket.next(pay, PocketDirectPayActivity.class);
        String url = cashier.getIntent().getStringExtra("key_url");
        // The URL is passed as the failure message so a wrong one is visible in the report.
        assertTrue(url, url.contains("pay/cashier?orderId="));
        // the cashier hands over to the wallet; nothing pays here, so the order is there and the course is not bought
        MyOrderActivity.start(host);
        MyOrderActivity orders = Pocket.next(host, MyOrderActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.lv_list);
        // Pocket.adapter unwraps a HeaderViewListAdapter, so the count and item 0 refer to orders,
        // not header rows.
        Pocket.await(() -> list.getAdapter() != null && Pocket.adapter(list).getCount() > 0);
        Order order = (Order) Pocket.adapter(list).getItem(0);
        assertEquals("初二物理 力学专题", order.getCourseName());
        // A price stored as a double is compared with a 0.001 tolerance.
        assertEquals(79.0, order.getPrice(), 0.001);
    }

    @Test
    public void aParentWithoutAChildCannotBuy() throws Exception {
        PocketRouter router = Pocket.start(Pocket.PARENT_WITHOUT_CHILD);
        Activity host = Pocket.host();
        router.startCourseDetail(host, "c802", "home");
        PocketCourseDetailActivity detail = Pocket.next(host, PocketCourseDetailActivity.class);
        pressBuy(detail, "c802");
        // Pocket.toast returns null while no toast has appeared, so this waits for the first one.
        Pocket.await(() -> Pocket.toast() != null);
        assertEquals("请先绑定孩子账号", Pocket.toast());
        // A null next activity shows the refused buy started no screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
