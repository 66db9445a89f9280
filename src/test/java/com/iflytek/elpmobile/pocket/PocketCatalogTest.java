/*
 * Robolectric tests that start from the pocket home or the host activity and click through to the
 * special-course catalog, a course group's full list, the super-value course page and a web detail
 * page, then check what each screen shows. pageList, find and names read a pager page's ListView
 * through Pocket.adapter. Together they let a test locate a row by a predicate and compare the
 * listed courses as one semicolon-joined string. Each test opens the next screen with a real click
 * on a row or view and takes the started activity from Pocket.next. Most tests then point
 * Pocket.debugView at that screen's decor view.
 */
package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.ui.CoupletDiscountActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.SpecialCourseActivity;
import com.iflytek.elpmobile.pocket.ui.SuperValueCourseActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseGroupInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The special-course catalog, couplet-discount groups, super-value packages, a generic web page. */
@RunWith(RobolectricTestRunner.class)
public class PocketCatalogTest {

    /**
     * Asks the pager's adapter for the fragment of the given page and returns its lv_list. It
     * returns null while that fragment has no view yet, so callers inside Pocket.await can try
     * again instead of throwing.
     */
    static ListView pageList(ViewPager pager, int page) {
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.lv_list);
    }

    /** The position of the first row that the test picks, or -1. */
    interface Pick {
        /**
         * Returns true for the adapter item the test wants; items of any type are passed in, so
         * each pick checks the type before casting.
         */
        boolean is(Object item);
    }

    /**
     * Returns the index of the first item that passes pick, or -1 when the list is null, has no
     * adapter yet, or has no match. For items [group, folder, folder] and a folder pick it returns
     * 1.
     */
    static int find(ListView list, Pick pick) {
        // Pocket.adapter is only asked once the ListView has an adapter; otherwise a stays null
        // and the loop condition ends at once.
        ListAdapter a = list == null || list.getAdapter() == null ? null : Pocket.adapter(list);
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (pick.is(a.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends every row's name followed by ';', so one course gives "name;" and an empty list
     * gives an empty string. Every item must be a SpecialCourseInfo or the cast throws
     * ClassCastException.
     */
    static String names(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < Pocket.adapter(list).getCount(); i++) {
            s.append(((SpecialCourseInfo) Pocket.adapter(list).getItem(i)).getName()).append(';');
        }
        return s.toString();
    }

    @Test
    public void aFolderOpensItsCatalog() throws Exception {
        PocketMainActivity main = PocketMyPocketTest.home(Pocket.STUDENT);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        Pick folder = item -> item instanceof SpecialCourseInfo && ((SpecialCourseInfo) item).isCatalog();
        // The home list fills in asynchronously, so pageList and find are evaluated afresh on each
        // check until a catalog row appears.
        Pocket.await(() -> find(pageList(pager, 0), folder) >= 0);
        ListView list = pageList(pager, 0);
        // The row view from getView is clicked directly, outside the ListView, so the navigation
        // must come from a listener set on the row itself.
        Pocket.adapter(list).getView(find(list, folder), null, list).performClick();
        SpecialCourseActivity catalog = Pocket.next(main, SpecialCourseActivity.class);
        Pocket.debugView = catalog.getWindow().getDecorView();
        assertEquals("系统班", ((TextView) catalog.findViewById(R.id.txt_head_title)).getText().toString());
        ListView courses = (ListView) catalog.findViewById(R.id.lv_list);
        // The count must be exactly 1, so a missing or extra course keeps the wait from passing.
        Pocket.await(() -> courses.getAdapter() != null && Pocket.adapter(courses).getCount() == 1);
        assertEquals("初二数学 一次函数系统班;", names(courses));
        assertTrue(Pocket.texts(catalog.findViewById(R.id.ll_grades)).contains("初二"));
    }

    @Test
    public void aGroupsLinkOpensTheWholeGroup() throws Exception {
        PocketMainActivity main = PocketMyPocketTest.home(Pocket.STUDENT);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        // Page 1 is selected first, and page 1's fragment is read below.
        pager.setCurrentItem(1);
        // Only a group that is not split and has the matching title counts; a split group with the
        // same title is skipped.
        Pick group = item -> item instanceof CourseGroupInfo && !((CourseGroupInfo) item).isSplit
                && "系统班".equals(((CourseGroupInfo) item).title);
        Pocket.await(() -> find(pageList(pager, 1), group) >= 0);
        ListView list = pageList(pager, 1);
        // The group's "more" link sits inside the row, so it is found on the built row view and
        // clicked on its own.
        TextView more = (TextView) Pocket.adapter(list).getView(find(list, group), null, list).findViewById(R.id.txt_group_more_course);
        assertEquals("全部系统班>", more.getText().toString());
        more.performClick();
        CoupletDiscountActivity discount = Pocket.next(main, CoupletDiscountActivity.class);
        Pocket.debugView = discount.getWindow().getDecorView();
        ListView courses = (ListView) discount.findViewById(R.id.lv_list);
        // The null check keeps a missing list from throwing inside the wait; the wait then never
        // passes.
        Pocket.await(() -> courses != null && courses.getAdapter() != null && Pocket.adapter(courses).getCount() == 1);
        assertEquals("初二数学 一次函数系统班;", names(courses));
    }

    @Test
    public void superValueCoursesOpenTheirDetail() throws Exception {
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        // (the study-time dialog passes an empty list title, which the page cannot colour: its list stays empty)
        SuperValueCourseActivity.start(host, "超值好课，助你提分", "精选超值课程", 1);
        SuperValueCourseActivity page = Pocket.next(host, SuperValueCourseActivity.class);
        Pocket.debugView = page.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.course_list_rv);
        // Position 1 is bound and clicked next, so at least two items must exist first.
        Pocket.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Instead of relying on layout, a holder of position 1's view type is created and bound by
        // hand, and its item view is clicked.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        PocketCourseDetailActivity detail = Pocket.next(page, PocketCourseDetailActivity.class);
        // Only the presence of extras is checked, not their contents.
        assertTrue(detail.getIntent().getExtras() != null);
    }

    @Test
    public void aWebPageKeepsItsPaySourceAndHidesTheToolbar() throws Exception {
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        // The query carries source=12 and toolbarVisibility=0; the asserts expect the first to be
        // stored under course_pay_source and the second to hide layout_head.
        PocketWebDetailActivity.launch(host, "http://www.app.example/apppocket/activity/spring?source=12&toolbarVisibility=0", "春季活动");
        PocketWebDetailActivity page = Pocket.next(host, PocketWebDetailActivity.class);
        assertEquals("12", PreferenceUtils.getString("course_pay_source"));
        assertEquals(android.view.View.GONE, page.findViewById(R.id.layout_head).getVisibility());
        // startsWith is used, so only the address before the query is pinned down.
        assertTrue(page.getIntent().getStringExtra("key_url").startsWith("http://www.app.example/apppocket/activity/spring"));
    }
}
