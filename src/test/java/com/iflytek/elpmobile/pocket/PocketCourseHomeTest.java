/*
 * Robolectric tests that walk from a course's detail page or the order list into the course
 * homepage, its report, its score boards and its WeChat dialog. They also cover the pay flow for
 * linked courses with its agreement, a free course's sign-up and an order's logistics trace.
 * clickButton reaches the detail page's bridge object by reflection on the private field
 * mAppInterface and calls its clickButton method directly. detail and homepage build on it to
 * reach a course's homepage. After that, tests open each screen with real clicks, take it from
 * Pocket.next, and use Pocket.await to wait for content that loads asynchronously before checking
 * counts and texts.
 */
package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;
import com.iflytek.elpmobile.pocket.ui.MyOrderActivity;
import com.iflytek.elpmobile.pocket.ui.MyOrderDetailActivity;
import com.iflytek.elpmobile.pocket.ui.MyScoreBoardActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.SelectPayCourseActivity;
import com.iflytek.elpmobile.pocket.ui.StudentScoreBoardActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.PocketListAdapter;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.WxInfoDialog;
import com.iflytek.elpmobile.pocket.ui.coursereport.CourseReportActivity;
import com.iflytek.elpmobile.pocket.ui.model.Order;
import com.iflytek.elpmobile.pocket.ui.model.PocketCourse;
import com.iflytek.elpmobile.pocket.ui.order.PocketOrderLogisticsActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketPayContractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course homepage, its report and score boards, linked courses, the agreement, free sign-up, logistics. */
@RunWith(RobolectricTestRunner.class)
public class PocketCourseHomeTest {

    /** The detail page's JavaScript "clickButton" (0 homepage, 1 order, 2 pick the course to pay). */
    static void clickButton(PocketCourseDetailActivity detail, int type, String courseId) throws Exception {
        // getDeclaredField sees only fields declared on PocketCourseDetailActivity itself, so a
        // rename, or a move to a superclass, throws NoSuchFieldException.
        Field f = PocketCourseDetailActivity.class.getDeclaredField("mAppInterface");
        f.setAccessible(true);
        Object bridge = f.get(detail);
        // The method is looked up on the bridge's runtime class with the exact (int, String,
        // String) signature; the third argument is always passed as an empty string.
        Method click = bridge.getClass().getDeclaredMethod("clickButton", int.class, String.class, String.class);
        click.setAccessible(true);
        // Any exception thrown by the bridge comes back wrapped in InvocationTargetException,
        // which the throws clause lets fail the test.
        click.invoke(bridge, type, courseId, "");
    }

    /**
     * Starts the given user, asks the returned router to open courseId's detail from the host with
     * the label "home", and returns the detail activity that this launches.
     */
    static PocketCourseDetailActivity detail(String user, String courseId) throws Exception {
        PocketRouter router = Pocket.start(user);
        Activity host = Pocket.host();
        router.startCourseDetail(host, courseId, "home");
        return Pocket.next(host, PocketCourseDetailActivity.class);
    }

    /** The course's detail page → its homepage, showing the course. */
    static CourseHomepageActivity homepage(String courseId, String name) throws Exception {
        PocketCourseDetailActivity detail = detail(Pocket.STUDENT, courseId);
        // Type 0 asks the bridge for the homepage.
        clickButton(detail, 0, courseId);
        CourseHomepageActivity home = Pocket.next(detail, CourseHomepageActivity.class);
        Pocket.debugView = home.getWindow().getDecorView();
        // contentEquals compares with the TextView's CharSequence directly; the wait ends once the
        // loaded course name is shown.
        Pocket.await(() -> name.contentEquals(((TextView) home.findViewById(R.id.txt_course_name)).getText()));
        return home;
    }

    @Test
    public void theHomepageOpensTheReportAndTheScoreBoards() throws Exception {
        CourseHomepageActivity home = homepage("c801", "初二数学 一次函数系统班");
        // the report: a row for each lesson, the ended one has its report
        home.findViewById(R.id.ll_course_report).performClick();
        CourseReportActivity report = Pocket.next(home, CourseReportActivity.class);
        Pocket.debugView = report.getWindow().getDecorView();
        RecyclerView rows = (RecyclerView) report.findViewById(R.id.rv_report);
        // Course c801's report must reach exactly four rows.
        Pocket.await(() -> rows.getAdapter().getItemCount() == 4);
        // the score board, from its entry on this long-time course's homepage: the class by points, the user second
        start.Screens.tap(home.findViewById(R.id.ll_course_score));
        StudentScoreBoardActivity board = Pocket.next(home, StudentScoreBoardActivity.class);
        Pocket.debugView = board.getWindow().getDecorView();
        // The rank is read as text, so the wait ends when score_rank_tv shows "2".
        Pocket.await(() -> "2".contentEquals(((TextView) board.findViewById(R.id.score_rank_tv)).getText()));
        // The whole-class list must hold three rows.
        assertEquals(3, Pocket.adapter((ListView) board.findViewById(R.id.all_view_lv)).getCount());
        board.findViewById(R.id.my_score_ll).performClick();
        MyScoreBoardActivity mine = Pocket.next(board, MyScoreBoardActivity.class);
        Pocket.debugView = mine.getWindow().getDecorView();
        Pocket.await(() -> Pocket.texts(mine.getWindow().getDecorView()).contains("第一讲 函数的概念"));
    }

    @Test
    public void aCourseWithWeChatInfoOpensItsWeChatGroup() throws Exception {
        CourseHomepageActivity home = homepage("c804", "初二数学 一次函数直播课");
        home.findViewById(R.id.ll_join_qq_group).performClick();
        // getLatestDialog returns the most recently created dialog, so this passes only if the
        // click created a WxInfoDialog that is still showing.
        Dialog group = ShadowDialog.getLatestDialog();
        assertTrue(group instanceof WxInfoDialog && group.isShowing());
        // The expected text is built from the course id, c804.
        assertEquals("zhixue_c804", ((TextView) group.findViewById(R.id.tv_wx_info)).getText().toString());
    }

    @Test
    public void aLinkedCourseIsPaidWithTheCourseAndTheAgreementShows() throws Exception {
        PocketCourseDetailActivity detail = detail(Pocket.NEW_STUDENT, "c802");
        // Type 2 asks the bridge for the page where the course to pay is picked.
        clickButton(detail, 2, "c802");
        SelectPayCourseActivity pick = Pocket.next(detail, SelectPayCourseActivity.class);
        Pocket.debugView = pick.getWindow().getDecorView();
        ListView list = (ListView) pick.findViewById(R.id.lv_list);
        // Exactly two rows are required because position 1 is built and clicked next.
        Pocket.await(() -> list.getAdapter() != null && Pocket.adapter(list).getCount() == 2);
        // the package of both courses
        View row = Pocket.adapter(list).getView(1, null, list);
        // The row's container is clicked before txt_pay, so the package is chosen when pay is
        // pressed.
        row.findViewById(R.id.ll_course_container).performClick();
        pick.findViewById(R.id.txt_pay).performClick();
        PocketClassPayActivity pay = Pocket.next(pick, PocketClassPayActivity.class);
        // Both ids reach the pay page joined by a comma with no spaces, c801 first.
        assertEquals("c801,c802", pay.getIntent().getStringExtra("courseIds"));
        Pocket.debugView = pay.getWindow().getDecorView();
        ListView courses = (ListView) pay.findViewById(R.id.lv_courses);
        // Waits for both course rows and for a price description containing 198, since both load
        // asynchronously.
        Pocket.await(() -> courses.getAdapter().getCount() == 2
                && ((TextView) pay.findViewById(R.id.txt_price_des)).getText().toString().contains("198"));
        // c801 has a coupon to choose
        View c801 = courses.getAdapter().getView(0, null, courses);
        assertEquals("请选择优惠券", ((TextView) c801.findViewById(R.id.txt_coupon)).getText().toString());
        pay.findViewById(R.id.txt_agreement).performClick();
        PocketPayContractActivity contract = Pocket.next(pay, PocketPayContractActivity.class);
        // The agreement screen is only checked for at least one asset at the asset root, not for
        // its text.
        assertTrue(contract.getAssets().list("").length > 0);
    }

    @Test
    public void aFreeCourseIsSignedUpAtOnce() throws Exception {
        Pocket.start(Pocket.SIGNING_STUDENT);
        Activity host = Pocket.host();
        PocketListAdapter adapter = new PocketListAdapter(host);
        // Gson builds a course with currentPrice 0 so that the adapter shows it as free; only id,
        // name and price are set.
        PocketCourse free = new Gson().fromJson("{\"id\":\"c803\",\"name\":\"初二数学 公开课：勾股定理\",\"currentPrice\":0}", PocketCourse.class);
        adapter.setCourses(Collections.singletonList(free));
        ListView list = new ListView(host);
        // The adapter is used outside any screen: a row is built against a bare ListView and its
        // sign button clicked, and nothing else is clicked before the order list opens.
        adapter.getView(0, null, list).findViewById(R.id.btn_sign).performClick();
        MyOrderActivity.start(host);
        MyOrderActivity orders = Pocket.next(host, MyOrderActivity.class);
        ListView rows = (ListView) orders.findViewById(R.id.lv_list);
        // One order is expected: the free course's.
        Pocket.await(() -> rows.getAdapter() != null && Pocket.adapter(rows).getCount() == 1);
        assertEquals("c803", ((Order) Pocket.adapter(rows).getItem(0)).getCourseId());
    }

    @Test
    public void aDeliveredOrderShowsItsLogistics() throws Exception {
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        MyOrderActivity.start(host);
        MyOrderActivity orders = Pocket.next(host, MyOrderActivity.class);
        ListView rows = (ListView) orders.findViewById(R.id.lv_list);
        Pocket.await(() -> rows.getAdapter() != null && Pocket.adapter(rows).getCount() > 0);
        // The last row is used; the assert pins it to order o100 before it is opened.
        int last = Pocket.adapter(rows).getCount() - 1;
        assertEquals("o100", ((Order) Pocket.adapter(rows).getItem(last)).getOrderId());
        Pocket.adapter(rows).getView(last, null, rows).performClick();
        MyOrderDetailActivity detail = Pocket.next(orders, MyOrderDetailActivity.class);
        Pocket.debugView = detail.getWindow().getDecorView();
        // A non-empty express number shows the order detail has loaded; its container then opens
        // the logistics screen.
        Pocket.await(() -> ((TextView) detail.findViewById(R.id.txt_express_num)).getText().length() > 0);
        detail.findViewById(R.id.rl_express_num_container).performClick();
        PocketOrderLogisticsActivity logistics = Pocket.next(detail, PocketOrderLogisticsActivity.class);
        ListView traces = (ListView) logistics.findViewById(R.id.lv_logistics);
        // The logistics list must reach exactly four trace rows.
        Pocket.await(() -> traces.getAdapter() != null && traces.getAdapter().getCount() == 4);
    }
}
