package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.ChildListActivity;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.paper.ui.annoyingDialog.AnnoyingDialog;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeAdapter;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeFragment;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.next;
import static com.iflytek.elpmobile.apppocket.HostTests.toasted;
import static com.iflytek.elpmobile.apppocket.HostTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The hub the host puts in its main tab: the score analysis and learning center tabs, and its pop-up. */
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
        // the host says the child changed: the pages built anew are the ones in the pager
        ((ZhixuebaoWholeFragment) hub).onMessageMsg(android.os.Message.obtain(null, 30));
        for (Fragment page : ((ZhixuebaoWholeAdapter) pager.getAdapter()).getFragments()) {
            assertTrue(page.isAdded());
        }

        // the host switches its main tabs away and back: the hub's pop-ups start
        host.getSupportFragmentManager().beginTransaction().hide(hub).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(hub).commitNow();
        final Dialog[] popUp = new Dialog[1];
        Paper.waitFor(() -> (popUp[0] = ShadowDialog.getLatestDialog()) instanceof AnnoyingDialog && popUp[0].isShowing());
    }

    /** A parent switches from 张伟 (basic package) to 赵敏 (none) in 我的学生: 智学 then holds 赵敏's VIP state, not 张伟's. */
    @Test
    @Config(application = ThisApplication.class)
    public void aSwitchedChildIsNotThePreviousChildsVip() throws Exception {
        // parent05 has the children of parent04 (whose children the host's tests unbind)
        Activity main = Paper.login("parent05");
        click(main, R.id.entry_paper);
        assertTrue(next(main) instanceof ZhixuebaoWholeActivity);
        waitFor(CommonUserInfo::isSilverVip);

        click(main, R.id.tab_mine);
        click(main, R.id.btn_mine_children);
        ChildListActivity children = (ChildListActivity) next(main);
        children.onItemClick((ListView) children.findViewById(R.id.child_list_view), null, 1, 1);
        waitFor(() -> toasted("切换成功"));
        click(main, R.id.entry_paper);
        assertTrue(next(main) instanceof ZhixuebaoWholeActivity);
        assertTrue(UserConfig.getInstance().checkVipInfoExist());
        assertFalse(CommonUserInfo.isSilverVip());
    }
}
