/*
 * Walks the pocket module from the host's login to the shopping cart and the delivery addresses.
 * The cart tests select or delete rows and read the resulting total, the course ids handed to the
 * pay page, or the group headers left behind. The address tests save through the edit screen's
 * header button: a short mobile number or a receiver of spaces is refused with a toast, and an
 * eleven-digit number lets the screen finish with RESULT_ADDRESS_SAVED. The region test taps
 * through three list levels, each after the list shows its expected count. Each screen is reached
 * with Pocket.next, which builds the activity its predecessor started.
 */
package com.iflytek.elpmobile.pocket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.pocket.ui.MyPocketActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.SelectAddressActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SelectCourseOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping cart to the pay page, and delivery addresses with the mobile-number check and their region. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class PocketCartAndAddressTest {

    /** Pocket home → the cart, its list loaded. */
    static SelectCourseOrderActivity cart(String account) throws Exception {
        // fromHost runs the host's start and login and then the main screen's pocket entry, so the
        // cart is reached as a user would reach it.
        PocketMainActivity main = Pocket.fromHost(account);
        main.findViewById(R.id.img_trolley).performClick();
        SelectCourseOrderActivity cart = Pocket.next(main, SelectCourseOrderActivity.class);
        Pocket.debugView = cart.getWindow().getDecorView();
        ListView list = (ListView) cart.findViewById(R.id.lv_list);
        // The cart loads its rows after opening; the unwrapped adapter being non-empty means
        // course rows, not only headers, are present.
        Pocket.await(() -> list.getAdapter() != null && !Pocket.adapter(list).isEmpty());
        return cart;
    }

    @Test
    public void theCartChecksOutItsSelectedCourses() throws Exception {
        SelectCourseOrderActivity cart = cart("student01");
        ListView list = (ListView) cart.findViewById(R.id.lv_list);
        // With nothing selected the checkout button starts disabled.
        assertFalse(cart.findViewById(R.id.txt_operation).isEnabled());
        // each course row's check mark, tapped with the list scrolled to the row: 初二物理 (79) and 初一英语 (99)
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            // Scrolling to the row first attaches its view, and idling the looper lays it out, so
            // getChildAt below can find it.
            list.setSelection(i);
            ShadowLooper.idleMainLooper();
            // Child views are indexed from the first visible position, so position i maps to child
            // i minus getFirstVisiblePosition.
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            // Group header rows have no visible check mark, so only course rows are tapped.
            if (row.findViewById(R.id.v_img_check) != null && row.findViewById(R.id.v_img_check).isShown()) {
                Screens.tap(row.findViewById(R.id.img_check));
            }
        }
        // The two selected courses add up: 79 + 99 = 178.
        assertEquals("合计：￥178", ((TextView) cart.findViewById(R.id.txt_price_total)).getText().toString());
        assertTrue(cart.findViewById(R.id.txt_operation).isEnabled());
        cart.findViewById(R.id.txt_operation).performClick();
        PocketClassPayActivity pay = Pocket.next(cart, PocketClassPayActivity.class);
        // The selected ids reach the pay page as one comma-joined string, in list order.
        assertEquals("c802,c701", pay.getIntent().getStringExtra("courseIds"));
    }

    @Test
    public void aGroupEmptiedByADeleteLeavesNoHeader() throws Exception {
        SelectCourseOrderActivity cart = cart("student02");
        ListView list = (ListView) cart.findViewById(R.id.lv_list);
        // 联报优惠 with 初二物理, then 续报课程 with 初一英语 and 初二数学 一次函数直播课
        assertEquals(5, Pocket.adapter(list).getCount());
        // Position 2 is the second group's header: header at 0, its one course at 1.
        assertTrue(Pocket.texts(Pocket.adapter(list).getView(2, null, list)).contains("续报课程"));
        // The header button puts the cart in the mode where the operation button deletes, as the
        // confirm dialog's 删除 below shows.
        cart.findViewById(R.id.txt_head_right_title).performClick();
        // Positions 3 and 4 are both courses of the second group; the views come from getView
        // outside the list, and the test relies on their clicks updating the adapter's selection.
        Pocket.adapter(list).getView(3, null, list).findViewById(R.id.v_img_check).performClick();
        Pocket.adapter(list).getView(4, null, list).findViewById(R.id.v_img_check).performClick();
        cart.findViewById(R.id.txt_operation).performClick();
        PocketTopStudentTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        // The deletion completes asynchronously, so the test waits for the row count to drop below
        // the original 5.
        Pocket.await(() -> Pocket.adapter(list).getCount() < 5);
        // With both of its courses gone, the second group must leave no header row behind.
        for (int i = 0; i < Pocket.adapter(list).getCount(); i++) {
            assertFalse(Pocket.texts(Pocket.adapter(list).getView(i, null, list)).contains("续报课程"));
        }
    }

    /** 我的口袋 → 我的收货地址. */
    static MyDeliveryAddressActivity addresses(PocketMainActivity main) throws Exception {
        main.findViewById(R.id.img_my_pocket).performClick();
        MyPocketActivity hub = Pocket.next(main, MyPocketActivity.class);
        hub.findViewById(R.id.ll_my_address).performClick();
        return Pocket.next(hub, MyDeliveryAddressActivity.class);
    }

    @Test
    public void anAddressIsSavedOnlyWithAMobileNumber() throws Exception {
        // A student's address list is expected to hold exactly one saved address.
        MyDeliveryAddressActivity addresses = addresses(PocketMyPocketTest.home(Pocket.STUDENT));
        Pocket.debugView = addresses.getWindow().getDecorView();
        ListView list = (ListView) addresses.findViewById(R.id.lv_list);
        Pocket.await(() -> list.getAdapter() != null && Pocket.adapter(list).getCount() == 1);
        Pocket.adapter(list).getView(0, null, list).findViewById(R.id.ll_edit).performClick();
        MyAddressEditActivity edit = Pocket.next(addresses, MyAddressEditActivity.class);
        EditText phone = (EditText) edit.findViewById(R.id.edit_phone);
        ViewGroup head = (ViewGroup) edit.findViewById(R.id.head_view);
        // Seven digits fail the mobile-number check; the eleven-digit 13912345678 below passes it.
        phone.setText("1380000");
        // The header's third child acts as the save button in these tests.
        head.getChildAt(2).performClick();
        assertEquals("请输入正确的手机号", Pocket.toast());
        assertFalse(edit.isFinishing());
        phone.setText("13912345678");
        head.getChildAt(2).performClick();
        // isFinishing is polled through a method reference until the save finishes the screen.
        Pocket.await(edit::isFinishing);
        assertEquals(MyAddressEditActivity.RESULT_ADDRESS_SAVED, shadowOf(edit).getResultCode());
    }

    @Test
    public void aReceiverOfSpacesIsRefused() throws Exception {
        MyDeliveryAddressActivity addresses = addresses(Pocket.fromHost("parent01"));
        addresses.findViewById(R.id.txt_add_address).performClick();
        MyAddressEditActivity edit = Pocket.next(addresses, MyAddressEditActivity.class);
        ((EditText) edit.findViewById(R.id.edit_receiver)).setText("   ");
        ((EditText) edit.findViewById(R.id.edit_phone)).setText("13912345678");
        ((ViewGroup) edit.findViewById(R.id.head_view)).getChildAt(2).performClick();
        // A receiver of only spaces counts as empty, even with a valid number entered.
        assertEquals("请填写收货人", Pocket.toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aNewAddressTakesItsRegionDownToTheDistrict() throws Exception {
        MyDeliveryAddressActivity addresses = addresses(Pocket.fromHost("parent01"));
        addresses.findViewById(R.id.txt_add_address).performClick();
        MyAddressEditActivity edit = Pocket.next(addresses, MyAddressEditActivity.class);
        edit.findViewById(R.id.layout_address).performClick();
        SelectAddressActivity regions = Pocket.next(edit, SelectAddressActivity.class);
        Pocket.debugView = regions.getWindow().getDecorView();
        ListView list = (ListView) regions.findViewById(R.id.lv_list);
        // 北京市 (the second province), its one city, its one district, which ends the choice; the list takes one tap a second
        int[] counts = {2, 1, 1};
        for (int level = 0; level < 3; level++) {
            int count = counts[level];
            // count is copied into a local on each pass so the lambda can capture it.
            Pocket.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
            // Sleeping 1001 ms, just past one second, keeps each tap from being dropped by the
            // list's limit.
            Thread.sleep(1001);
            // Tapping the last item picks index 1 of 2 at the first level, then index 0 of 1 at
            // the next two.
            list.performItemClick(null, count - 1, 0);
        }
        // Choosing the district ends the choice, so the screen finishes.
        Pocket.await(regions::isFinishing);
    }
}
