/*
 * Logs in as student01 and works through the community tab: a thread's detail screen, liking,
 * replying, reporting, collecting, and a person's page. The feed is read through the
 * ThreadListAdapter under the ListView's header wrapper, and replies are found by matching
 * PostReply content. HostRoutes.reports() gives the reports the server received, so the test can
 * check what the report screen sent. The scroll test holds the lock on the server's handlers so a
 * like's answer arrives only after its row shows another thread.
 */
package com.iflytek.elpmobile.apppocket.ui.community;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.activities.AccuseActivity;
import com.iflytek.elpmobile.apppocket.ui.community.activities.MyCollectListActivity;
import com.iflytek.elpmobile.apppocket.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.apppocket.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.ThreadListAdapter;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget.ThreadItemContainer;
import com.iflytek.elpmobile.apppocket.ui.community.model.PostReply;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.apppocket.ui.community.widget.CommunityDetailInputPop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.HostRoutes;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.init;
import static com.iflytek.elpmobile.apppocket.HostTests.login;
import static com.iflytek.elpmobile.apppocket.HostTests.next;
import static com.iflytek.elpmobile.apppocket.HostTests.shows;
import static com.iflytek.elpmobile.apppocket.HostTests.type;
import static com.iflytek.elpmobile.apppocket.HostTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community feed, a thread, liking, replying, reporting, collecting, a person's page. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void setUp() {
        init();
    }

    /**
     * The list has header views, so its adapter is a HeaderViewListAdapter; unwrapping it gives
     * positions without the headers, so getItem and getView below share one index.
     */
    private static ThreadListAdapter feed(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.community_list);
        return (ThreadListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void aThreadIsReadLikedAnsweredReportedAndCollected() throws Exception {
        Activity main = login("student01");
        click(main, R.id.tab_community);
        // The feed for this login is expected to hold 11 threads once loaded.
        waitFor(() -> feed(main).getCount() == 11);
        int post = 0;
        // Thread 301 is found by id rather than by a fixed position; if no thread has that id, the
        // loop runs past the end and getItem fails the test.
        while (!"301".equals(feed(main).getItem(post).id)) {
            post++;
        }
        ThreadInfo first = feed(main).getItem(post);
        // getView with no row to reuse builds a new row bound to the thread, and clicking it is
        // expected to open the detail screen the way a tapped row does.
        ThreadItemContainer item = (ThreadItemContainer) feed(main).getView(post, null, null);
        item.performClick();
        PostDetailActivty detail = (PostDetailActivty) next(main);
        TextView like = (TextView) detail.findViewById(R.id.btn_post_like);
        // The like label gets its text once the thread's detail has loaded, so the test waits for
        // it before liking.
        waitFor(() -> like.getText().toString().startsWith("赞"));

        // the page's like button reaches the screen as message 10008
        Message liked = Message.obtain();
        liked.what = 10008;
        // onMessage is called directly, and the label only changes after the server answers, hence
        // the wait.
        detail.onMessage(liked);
        waitFor(() -> like.getText().toString().startsWith("已赞"));

        click(detail, R.id.btn_post_reply);
        // The reply click opens a popup, and the application's shadow gives the latest popup
        // window, which must be the reply input.
        CommunityDetailInputPop pop = (CommunityDetailInputPop) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) pop.getContentView().findViewById(R.id.edit_reply_input)).setText("我也这么做，确实有效");
        pop.getContentView().findViewById(R.id.btn_reply_submit).performClick();
        ListView replies = (ListView) detail.findViewById(R.id.post_detail_list);
        // contains() matches the whole reply text against each PostReply in the list, so a partial
        // match does not count.
        waitFor(() -> contains(replies, "我也这么做，确实有效"));

        click(detail, R.id.btn_post_accuse);
        AccuseActivity accuse = (AccuseActivity) next(detail);
        ((RadioGroup) accuse.findViewById(R.id.group_accuse_reason)).check(R.id.reason_ad);
        type(accuse, R.id.edit_accuse_detail, "里面有广告链接");
        click(accuse, R.id.btn_accuse_submit);
        waitFor(accuse::isFinishing);
        List<JsonObject> reports = HostRoutes.reports();
        // The newest report is the last in the list, so earlier reports from this run do not
        // matter.
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("广告：里面有广告链接", report.get("content").getAsString());

        click(detail, R.id.btn_post_collect);
        TextView collect = (TextView) detail.findViewById(R.id.btn_post_collect);
        waitFor(() -> "已收藏".equals(collect.getText().toString()));
        click(main, R.id.tab_community);
        MyCollectListActivity collected = com.iflytek.elpmobile.apppocket.HostTests.start(
                MyCollectListActivity.class, new android.content.Intent());
        ListView mine = (ListView) collected.findViewById(R.id.thread_list_view);
        // Exactly one thread must be collected for this account, the one collected above.
        waitFor(() -> mine.getAdapter().getCount() == 1);
        assertTrue(first != null);
    }

    /** A like answered after the list was scrolled marks the tapped post, not the post its row shows by then. */
    @Test
    public void aLikeAnsweredAfterAScrollMarksTheTappedPost() throws Exception {
        Activity main = login("student01");
        start.Screens.tap(main.findViewById(R.id.tab_community));
        waitFor(() -> feed(main).getCount() == 11);
        ListView list = (ListView) main.findViewById(R.id.community_list);
        // The first child after the headers is the top visible thread row; its position gives the
        // thread it shows.
        View row = list.getChildAt(list.getHeaderViewsCount());
        ThreadInfo tapped = (ThreadInfo) list.getItemAtPosition(list.getPositionForView(row));
        TextView like = (TextView) row.findViewById(R.id.thread_list_item_like);
        // The like flag is expected to flip, whichever way it started.
        boolean liked = !tapped.like;
        // the stand-in server answers one request at a time: held, it answers once the row shows another post
        java.lang.reflect.Field handlers = server.StubServer.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        synchronized (handlers.get(null)) {
            start.Screens.tap(like);
            // Scrolling by a full list height while the answer is held makes the list reuse this
            // row for another thread.
            list.scrollListBy(list.getHeight());
        }
        // Confirms the row now shows a different thread before the answer is let through.
        assertTrue(list.getItemAtPosition(list.getPositionForView(row)) != tapped);
        String other = like.getText().toString();
        // The wait ends on either outcome, the tapped thread updated or the row's label changed,
        // so the two asserts that follow tell which one happened.
        waitFor(() -> tapped.like == liked || !other.equals(like.getText().toString()));
        assertEquals(liked, tapped.like);
        assertEquals(other, like.getText().toString());
    }

    /**
     * Items that are not PostReply are skipped, so only replies are compared with the text.
     */
    private static boolean contains(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PostReply && text.equals(((PostReply) item).reply.content)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPersonsPageShowsTheirThreadsAndTakesFlowers() throws Exception {
        Activity main = login("student01");
        // The page is started directly with a userId extra rather than by navigation; the login
        // above supplies the session it loads with.
        PersonalHomepageActivity page = com.iflytek.elpmobile.apppocket.HostTests.start(PersonalHomepageActivity.class,
                new android.content.Intent().putExtra("userId", "p2004"));
        waitFor(() -> shows(page.findViewById(R.id.personal_name), "刘老师"));
        TextView flowers = (TextView) page.findViewById(R.id.personal_flower_count);
        // The count is read before sending; a label that is not a number makes parseInt fail the
        // test.
        int before = Integer.parseInt(flowers.getText().toString());
        click(page, R.id.btn_send_flower);
        waitFor(() -> Integer.parseInt(flowers.getText().toString()) == before + 1);
        ListView trends = (ListView) page.findViewById(R.id.thread_list_view);
        // The person's threads are expected to give more than one list item once loaded.
        waitFor(() -> trends.getAdapter().getCount() > 1);
        assertTrue(main != null);
    }
}
