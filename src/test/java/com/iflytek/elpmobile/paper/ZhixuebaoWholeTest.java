package com.iflytek.elpmobile.paper;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.paper.ui.annoyingDialog.AnnoyingDialog;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: the hub the host puts in its main tab: the score analysis and learning center tabs, and its pop-up. */
@RunWith(RobolectricTestRunner.class)
public class ZhixuebaoWholeTest {

    @Test
    public void hubShowsItsTabsAndThePopUp() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        FragmentActivity host = (FragmentActivity) Paper.host();
        Fragment hub = router.createFragment(host, "zxb", "{\"productParams\":{\"module\":\"zxb_entry_vip_introduction\"}}", "知学宝");
        assertTrue(hub instanceof ZhixuebaoWholeFragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub).commitNow();

        final ViewPager pager = (ViewPager) hub.getView().findViewById(AppResources.Id.exam_viewpager);
        Paper.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("学情分析", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("学习中心", pager.getAdapter().getPageTitle(1).toString());

        // the host switches its main tabs away and back: the hub's pop-ups start
        host.getSupportFragmentManager().beginTransaction().hide(hub).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(hub).commitNow();
        final Dialog[] popUp = new Dialog[1];
        Paper.waitFor(() -> (popUp[0] = ShadowDialog.getLatestDialog()) instanceof AnnoyingDialog && popUp[0].isShowing());
    }
}
