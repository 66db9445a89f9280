/*
 * Logs in as student03 (password 654321 from HostTests' PASSWORDS) and opens the news screen from
 * the Mine tab. The notices page is fragment 0 and the activities page is fragment 1, and each is
 * checked through the item count of its RecyclerView. A second NewsActivity checks that notices
 * survive after the server has delivered them. The activities page is then paged with footer
 * refreshes and reloaded with a header refresh.
 */
package com.iflytek.elpmobile.apppocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.news.activities.NewsActivity;
import com.iflytek.elpmobile.apppocket.ui.news.fragment.HDFragment;
import com.iflytek.elpmobile.apppocket.ui.news.fragment.XTFragment;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.init;
import static com.iflytek.elpmobile.apppocket.HostTests.login;
import static com.iflytek.elpmobile.apppocket.HostTests.shows;
import static com.iflytek.elpmobile.apppocket.HostTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reading the messages, notices kept after they were delivered and activities paged. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        init();
    }

    /**
     * getView() is null until the fragment has built its view, so callers must be sure the page is
     * shown before using this.
     */
    private static RecyclerView list(android.support.v4.app.Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void noticesStayAfterDeliveryAndActivitiesArePaged() throws Exception {
        // student03's password comes from HostTests' PASSWORDS, not the default.
        Activity main = login("student03");
        click(main, R.id.tab_mine);
        main.findViewById(R.id.btn_mine_news).performClick();
        NewsActivity news = (NewsActivity) com.iflytek.elpmobile.apppocket.HostTests.next(main);
        // Fragment index 0 is taken as the notices page, in the order the screen added its pages.
        XTFragment notices = (XTFragment) news.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list(notices).getAdapter().getItemCount() == 4);
        // shows() searches every visible TextView under the list, so the text can sit in any row.
        waitFor(() -> shows(list(notices), "请勿将账号密码告诉他人"));

        // the server delivers each notice once; a second visit shows them from the cache
        NewsActivity again = Robolectric.buildActivity(NewsActivity.class, new Intent()).setup().get();
        // The second screen's notices page must reach the same 4 items even though the server has
        // already delivered them once.
        XTFragment cached = (XTFragment) again.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list(cached).getAdapter().getItemCount() == 4);

        click(news, R.id.tab_news_hd);
        HDFragment activities = (HDFragment) news.getSupportFragmentManager().getFragments().get(1);
        // The activities page may have no view until its tab is chosen, so getView() is checked
        // before list() uses it.
        waitFor(() -> activities.getView() != null && list(activities).getAdapter().getItemCount() == 10);
        DropdownFreshView refresh = (DropdownFreshView) activities.getView().findViewById(R.id.dropdown_refresh_view);
        // onFooterRefresh is called directly to ask for the next page without a scroll; the counts
        // 10, 20, 23 mean pages of 10 over 23 activities, with a short last page.
        activities.onFooterRefresh(refresh);
        waitFor(() -> list(activities).getAdapter().getItemCount() == 20);
        activities.onFooterRefresh(refresh);
        waitFor(() -> list(activities).getAdapter().getItemCount() == 23);
        activities.onHeaderRefresh(refresh);
        // Checked right after the header refresh with no wait, so the dot must already be hidden
        // at this point.
        assertEquals(View.GONE, news.findViewById(R.id.dot_news_hd).getVisibility());
        // The last activity must still be in the list at once after the header refresh call.
        assertTrue(shows(list(activities), "活动23"));
    }
}
