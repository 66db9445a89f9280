/*
 * Robolectric tests that drive the pocket app's top-student screens, the achievement-photo posting
 * flow, coin earning and listing, the customer-service entry and the two MVP test screens. Most
 * tests open the home screen for an account through Pocket.fromHost, click a home row looked up by
 * its MainHomeItemType ordinal, then follow each started screen with Pocket.next and poll with
 * Pocket.await until its data has loaded. topStudents, find and takePhoto are shared steps used
 * across the tests. coinAccount reads the coin account over HTTP, so the coin test can compare
 * against whatever totals exist at that moment rather than fixed numbers. Pocket.debugView is
 * reset to the decor view of each newly reached screen.
 */
package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.PocketHisSuperScholarDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMyCoinActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMyCoinRecordActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMySuperScholarActivity;
import com.iflytek.elpmobile.pocket.ui.PocketSelectTeacherActivity;
import com.iflytek.elpmobile.pocket.ui.PocketSunPhotoActivity;
import com.iflytek.elpmobile.pocket.ui.PocketSuperScholarActivity;
import com.iflytek.elpmobile.pocket.ui.mvp.test.TestMvp2Activity;
import com.iflytek.elpmobile.pocket.ui.mvp.test.TestMvpActivity;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.widget.MainHomeItemView;
import com.sobot.chat.SobotApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Top students, posting an achievement photo, coins, customer service, the MVP test screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.iflytek.elpmobile.apppocket.ThisApplication.class)
public class PocketTopStudentTest {

    /**
     * Opens the top-student list for the account and returns once the adapter is set, the header
     * title has text and, when shown is zero or more, the list holds exactly shown rows. A
     * negative shown skips the count check, as the student02 test does, since that test asserts
     * nothing about the list.
     */
    static PocketSuperScholarActivity topStudents(String account, int shown) throws Exception {
        PocketMainActivity main = Pocket.fromHost(account);
        // the top students of 初二
        Pocket.pickGrade(main, "初二");
        // The row is looked up by the ordinal of SUPER_SCHOLAR, so the enum's order decides which
        // home row gets clicked.
        PocketStudyTest.row(main, MainHomeItemView.MainHomeItemType.SUPER_SCHOLAR.ordinal()).performClick();
        PocketSuperScholarActivity page = Pocket.next(main, PocketSuperScholarActivity.class);
        Pocket.debugView = page.getWindow().getDecorView();
        ListView list = (ListView) page.findViewById(R.id.lv_list);
        // The title check keeps the page from being returned before its header data has arrived,
        // even when the row count already matches.
        Pocket.await(() -> list.getAdapter() != null && (shown < 0 || Pocket.adapter(list).getCount() == shown)
                && ((TextView) page.findViewById(R.id.txt_head_title)).getText().length() > 0);
        return page;
    }

    /** The view under root showing the text. */
    static android.view.View find(android.view.View root, String text) {
        // Searches depth-first in child order and returns the first TextView whose text equals
        // text exactly. contentEquals compares against the CharSequence, so no String copy of the
        // text is needed. It returns null when no view under root matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View v = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The camera hands the post screen its photo. */
    private static void takePhoto(PocketSunPhotoActivity post) throws Exception {
        // A blank 400 by 300 ARGB bitmap is saved as sun_photo.png under AppContext's photo
        // directory, so a real file exists at that path before the result is delivered. PNG
        // compression ignores the quality argument of 100.
        String path = AppContext.getInstance().getPhotoDir() + "sun_photo.png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // onActivityResult is not public, so it is looked up on PocketSunPhotoActivity by
        // reflection and made accessible. It is invoked with request code 2001, RESULT_OK and a
        // null Intent, imitating the camera returning.
        Method result = PocketSunPhotoActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
        result.setAccessible(true);
        result.invoke(post, 2001, Activity.RESULT_OK, null);
    }

    @Test
    public void topStudentsShowTheirCourses() throws Exception {
        // student01 must see exactly one entry, and its user name is checked before the row is
        // opened.
        PocketSuperScholarActivity page = topStudents("student01", 1);
        ListView list = (ListView) page.findViewById(R.id.lv_list);
        assertEquals("李雷", ((SuperScholarInfo) Pocket.adapter(list).getItem(0)).getUserName());
        // The row is built through the adapter with no convertView and clicked directly, rather
        // than being found in the laid-out list.
        Pocket.adapter(list).getView(0, null, list).performClick();
        PocketHisSuperScholarDetailActivity his = Pocket.next(page, PocketHisSuperScholarDetailActivity.class);
        Pocket.debugView = his.getWindow().getDecorView();
        ListView courses = (ListView) his.findViewById(R.id.lv_list);
        // his two courses, the one the user hasn't bought recommended
        Pocket.await(() -> courses.getAdapter() != null && Pocket.adapter(courses).getCount() == 2);
    }

    @Test
    public void anAchievementPhotoIsPostedAndWaitsForReview() throws Exception {
        PocketSuperScholarActivity page = topStudents("student01", 1);
        Thread.sleep(900); // past the page's quick-repeat guard
        page.findViewById(R.id.show_super_scholar).performClick();
        PocketSunPhotoActivity post = Pocket.next(page, PocketSunPhotoActivity.class);
        Pocket.debugView = post.getWindow().getDecorView();
        // the teachers to thank: the user's courses' lecturers
        post.findViewById(R.id.ll_select_teacher).performClick();
        PocketSelectTeacherActivity teachers = Pocket.next(post, PocketSelectTeacherActivity.class);
        Pocket.debugView = teachers.getWindow().getDecorView();
        ListView teacherList = (ListView) teachers.findViewById(R.id.lv_list);
        // The teacher list must hold exactly one entry for student01. Nothing is picked there, and
        // the test goes straight back to acting on the post screen.
        Pocket.await(() -> teacherList.getAdapter() != null && Pocket.adapter(teacherList).getCount() == 1);
        // the achievement: a mid-term exam
        post.findViewById(R.id.ll_exam).performClick();
        // The achievement choices come up as a dialog. The latest dialog's views are searched for
        // the option text and that view is clicked. Idling the looper then lets the choice reach
        // txt_exam.
        android.view.View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(menu, "期中考试").performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("期中考试", ((TextView) post.findViewById(R.id.txt_exam)).getText().toString());
        takePhoto(post);
        // With an exam type chosen and a photo delivered, the finish button must be enabled.
        assertTrue(post.findViewById(R.id.txt_finish).isEnabled());
        // past the finish button's quick-repeat guard (on the system clock)
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        post.findViewById(R.id.txt_finish).performClick();
        Pocket.debugView = post.getWindow().getDecorView();
        // Finishing leads to the user's own top-student list. Its single entry must have process
        // status 0, the state the test name calls waiting for review.
        PocketMySuperScholarActivity mine = Pocket.next(post, PocketMySuperScholarActivity.class);
        Pocket.debugView = mine.getWindow().getDecorView();
        ListView list = (ListView) mine.findViewById(R.id.lv_list);
        Pocket.await(() -> list.getAdapter() != null && Pocket.adapter(list).getCount() == 1);
        assertEquals(0, ((SuperScholarInfo) Pocket.adapter(list).getItem(0)).getProcessStatus());
    }

    @Test
    public void anAchievementTypeClosedUnchosenIsNotPosted() throws Exception {
        PocketSuperScholarActivity page = topStudents("student01", 1);
        Thread.sleep(900);
        page.findViewById(R.id.show_super_scholar).performClick();
        PocketSunPhotoActivity post = Pocket.next(page, PocketSunPhotoActivity.class);
        Pocket.debugView = post.getWindow().getDecorView();
        // the achievement menu closed without a choice shows its prompt
        post.findViewById(R.id.ll_exam).performClick();
        // This follows the same path as the posting test, except the exam dialog is cancelled
        // instead of answered. The photo is still delivered, so the only thing missing when finish
        // is pressed is the type.
        ShadowDialog.getLatestDialog().cancel();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        takePhoto(post);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        post.findViewById(R.id.txt_finish).performClick();
        // The missing type must show the prompt toast, and no screen may be started.
        assertEquals("请选择成绩类型", Pocket.toast());
        assertNull(shadowOf(post).getNextStartedActivity());
    }

    @Test
    public void aUserWithoutCoursesIsSentToBuyOneFirst() throws Exception {
        // student02 opens the list with no row count required (-1). Tapping the post button must
        // bring up a showing dialog instead of starting the post screen.
        PocketSuperScholarActivity page = topStudents("student02", -1);
        Thread.sleep(900);
        page.findViewById(R.id.show_super_scholar).performClick();
        Pocket.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The student's coin account as the pocket server answers it now (other tests earn coins too). */
    static org.json.JSONObject coinAccount(String what) throws Exception {
        // Posts a form with a fixed token, asking for page 1 with up to 100 records, to the coin
        // endpoint named by what. It returns the result object of the JSON reply.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://www.learning-platform.example/apppocket/coin/" + what).openConnection();
        c.setDoOutput(true);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write("token=pocket-student-1&pageIndex=1&pageSize=100".getBytes("UTF-8"));
        }
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body in one token.
            return new org.json.JSONObject(in.useDelimiter("\\A").next()).getJSONObject("result");
        }
    }

    @Test
    public void coinsAreEarnedAndListed() throws Exception {
        PocketMainActivity main = Pocket.fromHost("student01");
        // Totals are read before earning, so the assertions are relative. For example, with 20
        // coins and 7 records beforehand, the page must show 25 and the record list must reach 8
        // rows.
        int coins = coinAccount("getMyCoin").getInt("score");
        int records = coinAccount("getCoinRecords").getJSONObject("userAccountRecord").getInt("total");
        // finishing a lesson's homework earns coins
        CoinUtils.requestAddCoin(CoinUtils.AddCoinType.FINISH_POCKET_HOMEWORK);
        // Waits for a toast whose custom view is a TextView containing 5, the amount this test
        // expects FINISH_POCKET_HOMEWORK to add.
        Pocket.await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() instanceof TextView
                && ((TextView) ShadowToast.getLatestToast().getView()).getText().toString().contains("5"));
        PocketStudyTest.row(main, MainHomeItemView.MainHomeItemType.LEARN_COIN.ordinal()).performClick();
        PocketMyCoinActivity page = Pocket.next(main, PocketMyCoinActivity.class);
        Pocket.debugView = page.getWindow().getDecorView();
        Pocket.await(() -> String.valueOf(coins + 5).equals(((TextView) page.findViewById(R.id.txt_num)).getText().toString()));
        // The coin page's own list must hold exactly 4 rows, whatever the balance is.
        assertEquals(4, Pocket.adapter((ListView) page.findViewById(R.id.lv_list)).getCount());
        page.findViewById(R.id.ll_head_coin_record).performClick();
        PocketMyCoinRecordActivity recordPage = Pocket.next(page, PocketMyCoinRecordActivity.class);
        ListView list = (ListView) recordPage.findViewById(R.id.lv_list);
        // Exactly one new record, the one just earned, must be added to the count read at the
        // start.
        Pocket.await(() -> list.getAdapter() != null && Pocket.adapter(list).getCount() == records + 1);
    }

    @Test
    public void aParentHasNoCoinsAndCustomerServiceKnowsTheUser() throws Exception {
        // Tapping the coin row as a parent must show the student-only toast and start nothing. A
        // student then tapping the customer-service row must leave a SobotApi session whose uid is
        // s1001.
        PocketMainActivity parent = Pocket.fromHost("parent01");
        PocketStudyTest.row(parent, MainHomeItemView.MainHomeItemType.LEARN_COIN.ordinal()).performClick();
        assertEquals("麦子只对学生开放", Pocket.toast());
        assertNull(shadowOf(parent).getNextStartedActivity());
        PocketStudyTest.row(Pocket.fromHost("student01"), MainHomeItemView.MainHomeItemType.SO_BOT_CHAT.ordinal()).performClick();
        assertNotNull(SobotApi.getLastSession());
        assertEquals("s1001", SobotApi.getLastSession().getUid());
    }

    @Test
    public void theMvpTestScreensFetchTheirData() throws Exception {
        // Starts as Pocket.STUDENT and launches the first MVP screen from the host activity. Each
        // screen's get-data button must produce the success text before the test moves on, so the
        // second screen is only reached after the first has fetched its data.
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        TestMvpActivity.launch(host);
        TestMvpActivity first = Pocket.next(host, TestMvpActivity.class);
        first.findViewById(R.id.txt_get_data).performClick();
        Pocket.await(() -> "获取数据成功".equals(((TextView) first.findViewById(R.id.txt_show_data)).getText().toString()));
        first.findViewById(R.id.txt_go_to_test2).performClick();
        TestMvp2Activity second = Pocket.next(first, TestMvp2Activity.class);
        second.findViewById(R.id.txt_get_data).performClick();
        Pocket.await(() -> "获取数据成功".equals(((TextView) second.findViewById(R.id.txt_show_data)).getText().toString()));
    }
}
