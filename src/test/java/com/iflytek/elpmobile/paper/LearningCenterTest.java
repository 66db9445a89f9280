/*
 * Asks the router of the GOLD plugin for the zxb_entry_study_material fragment and adds it to a
 * bare FragmentActivity. The test then waits for today's card and the four resource menus. Tapping
 * the 提分密卷 menu must open the secret-paper screen, and the test waits for its list.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.LearningCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The learning center the host shows as a tab: today's card, the resource menus; a menu opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class LearningCenterTest {

    @Test
    public void showsCardAndMenusAndOpensTheSecretPapers() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        final FragmentActivity host = (FragmentActivity) Paper.host();
        final Fragment center = router.createFragment(host, "zxb", "{\"productParams\":{\"module\":\"zxb_entry_study_material\"}}", "学习");
        assertTrue(center instanceof LearningCenterFragment);
        // commitNow attaches the fragment at once, so center.getView() below already has a view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();

        // 一元一次方程 appears in the card once its data has arrived.
        Paper.waitFor(() -> Paper.findText(center.getView(), "一元一次方程") != null);
        final RecyclerView menus = (RecyclerView) center.getView().findViewById(AppResources.Id.recommend_resource_recycler_view);
        Paper.waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == 4);
        // Lays the list out by hand in a 1080x2000 pixel box so that its item views exist;
        // findText only searches children that have been created.
        menus.measure(0, 0);
        menus.layout(0, 0, 1080, 2000);
        assertNotNull(Paper.findText(menus, "提分密卷"));
        ((android.view.View) Paper.findText(menus, "提分密卷").getParent()).performClick();
        Activity opened = Paper.waitNext(host);
        assertTrue(opened instanceof NewSecretPaperActivity);
        // the papers load before the test ends, so their answer lands in this test and not in the next one
        Paper.waitFor(() -> Paper.findText(opened.getWindow().getDecorView(), "语文期中提分密卷") != null);
    }
}
