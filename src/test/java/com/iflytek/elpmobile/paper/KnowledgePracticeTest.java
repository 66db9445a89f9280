package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.apppocket.HostTests;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.study.activity.CardListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Knowledge-point practice by the student's book: its chapters, a section's consolidation topics, a carded section's cards. */
@RunWith(RobolectricTestRunner.class)
// a 360x640dp phone: its window below the 24dp status bar, with real text sizes
@Config(application = ThisApplication.class, qualifiers = "w360dp-h616dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KnowledgePracticeTest {

    @Test
    public void booksChaptersAndASection() throws Exception {
        // 智学 entry → 学习中心 → 专项练习, tapped where a phone's screen shows them; a student sees a banner above the menus
        Activity main = Paper.login("student01");
        Screens.tap(main.findViewById(R.id.entry_paper));
        final Activity hub = Paper.waitNext(main);
        final ViewPager pager = (ViewPager) hub.findViewById(AppResources.Id.exam_viewpager);
        Paper.waitFor(() -> pager.getAdapter() != null);
        View tabs = hub.findViewById(AppResources.Id.pager_tab_strip);
        assertTrue(tabs.getHeight() > 0 && pager.getHeight() > 0);
        // the first visit's guide to 在线客服 lies over the hub: the user closes it
        ShadowDialog.getLatestDialog().onBackPressed();
        Screens.tap(Paper.findExact(tabs, "学习中心"));
        final RecyclerView menus = (RecyclerView) pager.findViewById(AppResources.Id.recommend_resource_recycler_view);
        HostTests.waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == 4
                && pager.findViewById(AppResources.Id.banner_view).isShown());
        frames(hub); // the 学习中心 page slides in
        // the menus lie below today's card: a finger pulls the page up
        drag(hub, pager.getHeight());
        assertEquals(4, menus.getChildCount()); // all four menus are laid out, not only the first row
        Screens.tap((View) Paper.findText(menus, "专项练习").getParent());
        final Activity practice = Paper.waitNext(hub);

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
        Screens.tap(rowOf(Paper.findExact(practice.getWindow().getDecorView(), section))
                .findViewById(com.iflytek.elpmobile.R.id.btn_category_study));
    }

    /** The frames a phone draws between touches, for two seconds: a sliding page or a flung list comes to rest. */
    private static void frames(Activity screen) {
        View root = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** A finger drags the screen up by dy pixels and rests before it lets go, so the page stays where it is left. */
    private static void drag(Activity screen, int dy) {
        View root = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + (i > 10 ? 400 : i * 10), action, root.getWidth() / 2f, root.getHeight() / 2f - dy * Math.min(i, 10) / 10f, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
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
