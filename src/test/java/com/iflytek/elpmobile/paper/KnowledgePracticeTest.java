package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.study.activity.CardListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 10: knowledge-point practice by the student's book: its chapters, a section's consolidation topics, a carded section's cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class KnowledgePracticeTest {

    @Test
    public void booksChaptersAndASection() throws Exception {
        // 智学 tab → 学习中心 → 专项练习
        Activity main = Paper.login("parent01");
        click(main, R.id.tab_zxb);
        Fragment hub = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1)
                .getChildFragmentManager().findFragmentById(R.id.zxb_content);
        final ViewPager pager = (ViewPager) hub.getView().findViewById(AppResources.Id.exam_viewpager);
        Paper.waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(1);
        final RecyclerView menus = (RecyclerView) pager.findViewById(AppResources.Id.recommend_resource_recycler_view);
        Paper.waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == 4);
        menus.measure(0, 0);
        menus.layout(0, 0, 1080, 2000);
        ((android.view.View) Paper.findText(menus, "专项练习").getParent()).performClick();
        final Activity practice = Paper.waitNext(main);

        practice.findViewById(AppResources.Id.tab_knowledge).performClick();
        Paper.waitFor(() -> Paper.findExact(practice.getWindow().getDecorView(), "第1章") != null);
        // open chapter 1, then study its second section (a section without a knowledge card)
        rowOf(Paper.findExact(practice.getWindow().getDecorView(), "第1章")).performClick();
        study(practice, "第1章第2节");
        final Activity study = Paper.waitNext(practice);
        assertTrue(study instanceof BookConsolidationStudyActivity);
        Paper.waitFor(() -> Paper.findText(study.getWindow().getDecorView(), "第1题") != null);

        // its first section has a knowledge card: the study plugin opens the section's cards
        study(practice, "第1章第1节");
        final Activity cards = Paper.waitNext(practice);
        assertTrue(cards instanceof CardListActivity);
        Paper.waitFor(() -> Paper.findText(cards.getWindow().getDecorView(), "等式的性质") != null);
        assertNotNull(Paper.findExact(cards.getWindow().getDecorView(), "第1章第1节"));
    }

    private static void study(Activity practice, String section) {
        rowOf(Paper.findExact(practice.getWindow().getDecorView(), section))
                .findViewById(com.iflytek.elpmobile.R.id.btn_category_study).performClick();
    }

    /** The clickable row of a category, found from its name. */
    private static android.view.View rowOf(android.view.View name) {
        android.view.View v = name;
        while (v.getId() != com.iflytek.elpmobile.R.id.layout_category) {
            v = (android.view.View) v.getParent();
        }
        return v;
    }
}
