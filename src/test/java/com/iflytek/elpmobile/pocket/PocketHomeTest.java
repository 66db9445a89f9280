/*
 * Robolectric tests of the pocket home screen, run under the app's ThisApplication, covering its
 * grade label, its three-page subject pager, a banner that opens a web detail page, and picking
 * another grade at phone size. courses gathers the names of the SpecialCourseInfo rows on one
 * pager page. It returns an empty list while that page's fragment view, list or adapter is not
 * ready, so tests call it again and again inside Pocket.await.
 */
package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app_student.modules.Student;
import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.widget.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pocket home, opened from the host, lists the grade's courses by subject. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.iflytek.elpmobile.apppocket.ThisApplication.class)
public class PocketHomeTest {

    /** The course names the list on the pager's page shows. */
    static List<String> courses(ViewPager pager, int page) {
        List<String> names = new ArrayList<>();
        // The fragment's view may still be null here, and then an empty list is returned.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        ListView list = fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.lv_list);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        // Items that are not SpecialCourseInfo are skipped, so only course names are collected.
        for (int j = 0; adapter != null && j < adapter.getCount(); j++) {
            Object item = adapter.getItem(j);
            if (item instanceof SpecialCourseInfo) {
                names.add(((SpecialCourseInfo) item).getName());
            }
        }
        return names;
    }

    @Test
    public void homeListsTheGradesCoursesBySubject() throws Exception {
        PocketRouter router = Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        // Opens pocket through the router with the entry key "zxb" from the host activity.
        router.open(host, "zxb");
        PocketMainActivity main = Pocket.next(host, PocketMainActivity.class);
        Pocket.debugView = main.getWindow().getDecorView();
        // The grade label must show the expected grade before the pager is read.
        Pocket.await(() -> "初二".equals(((TextView) main.findViewById(R.id.txt_grade)).getText().toString()));
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        // Three pages: the featured tab at 0 and the physics tab at 2 are checked below.
        assertEquals(3, pager.getAdapter().getCount());
        // the featured tab: every course of the grade
        Pocket.await(() -> courses(pager, 0).contains("初二物理 力学专题"));
        assertTrue(courses(pager, 0).contains("初二数学 一次函数系统班"));
        // the physics tab: the physics course alone
        pager.setCurrentItem(2);
        // Both parts are evaluated afresh on each check, so the wait ends only once page 2 lists
        // the physics course and no longer lists the maths course.
        Pocket.await(() -> courses(pager, 2).contains("初二物理 力学专题") && !courses(pager, 2).contains("初二数学 一次函数系统班"));
    }

    @Test
    public void aBannerOpensPocketsOwnWebPage() throws Exception {
        PocketMainActivity main = Pocket.fromHost("student01");
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        // Page 0's fragment view must exist before its list can be read.
        Pocket.await(() -> pager.getAdapter() != null && ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView() != null);
        // the featured tab's banner (its second header, after the split line)
        ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.lv_list);
        // Position 1 of the list's adapter is built and its first child cast to BannerView, so
        // that header must keep the banner as its first child.
        BannerView banner = (BannerView) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0);
        Pocket.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        PocketWebDetailActivity page = Pocket.next(main, PocketWebDetailActivity.class);
        assertTrue(Pocket.texts(page.getWindow().getDecorView()).contains("寒假系统班"));
    }

    /** At a phone's size: a grade picked with a finger reloads the 精选 page built for the first grade. */
    @Test
    @Config(qualifiers = Student.SCREEN)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedGradeReloadsTheBuiltFeaturedPage() throws Exception {
        PocketMainActivity main = Pocket.fromHost("student01");
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        Pocket.debugView = main.getWindow().getDecorView();
        // The featured page first lists a course of the first grade.
        Pocket.await(() -> pager.getAdapter() != null && courses(pager, 0).contains("初一英语 语法专题"));
        Pocket.pickGrade(main, "初二");
        Pocket.await(() -> courses(pager, 0).contains("初二数学 一次函数系统班"));
        // No name on the page may contain the first grade's label, so rows left over from the
        // first load fail the test.
        assertFalse(courses(pager, 0).toString().contains("初一"));
    }
}
