/*
 * Drives the learning center's pocket special course section and checks what it hands a recording
 * plugin registered under id 5 through PlugActivator. The plugin is registered before the
 * study-material fragment is built through the entry router and attached, so it is in place before
 * any click. The row helper climbs from a matched text to the whole course row, and the loop in
 * the test climbs further to the course view to reach its "more" link.
 */
package com.iflytek.elpmobile.paper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The pocket special courses in the learning center; a course and "more" open the pocket-course module (id 5). */
@RunWith(RobolectricTestRunner.class)
public class PocketCourseTest {

    /** Stands for the pocket-course plugin: records what it was asked to open. */
    static class Pocket implements PocketRouter {
        /**
         * Entries are kept in call order. open appends its params string and startCourseDetail
         * appends only the course id, so the test reads the entries by index.
         */
        final List<String> opened = new ArrayList<>();

        @Override
        public void open(Context context, String params) {
            opened.add(params);
        }

        @Override
        public void startCourseDetail(Context context, String courseId, String source) {
            opened.add(courseId);
        }
    }

    @Test
    public void coursesOpenInThePocketModule() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Pocket pocket = new Pocket();
        PlugActivator.getInstance().registerPlugin(5, pocket);
        final FragmentActivity host = (FragmentActivity) Paper.host();
        final Fragment center = router.createFragment(host, "zxb", "{\"productParams\":{\"module\":\"zxb_entry_study_material\"}}", "学习");
        // commitNow attaches the fragment synchronously, so center.getView() exists before the
        // waits below poll it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();

        // Waiting for this title means the course list has been filled before the bought row is
        // looked up.
        Paper.waitFor(() -> Paper.findText(center.getView(), "方程专题精讲") != null);
        // the course the student bought shows as bought, not with a price
        View bought = row(Paper.findText(center.getView(), "时态一网打尽"));
        assertNotNull(Paper.findExact(bought, "已购买"));

        // A course that is not yet bought opens through open with a JSON params string. new
        // JSONObject would throw on a bare course id, so the parse also shows which method was
        // called.
        row(Paper.findText(center.getView(), "方程专题精讲")).performClick();
        assertEquals(1, pocket.opened.size());
        JSONObject params = new JSONObject(pocket.opened.get(0));
        assertEquals("kdkt_course_detail", params.getString("module"));
        assertEquals("pc-1", params.getString("courseId"));
        assertEquals("zxb_lc_kx", params.getString("source"));

        View courses = bought;
        // This loop stops only at a PocketSpecialCourseView ancestor of the bought row, the view
        // that holds the detail_txt link.
        while (!(courses instanceof com.iflytek.elpmobile.paper.ui.learningresource.pocketSpecialCourse.PocketSpecialCourseView)) {
            courses = (View) courses.getParent();
        }
        courses.findViewById(com.iflytek.elpmobile.R.id.detail_txt).performClick();
        // The "more" link sends the bare string zxb, which lands as the second recorded entry
        // after the course click.
        assertEquals("zxb", pocket.opened.get(1));
    }

    /** The course row holding the text: the child of the course container. */
    private static View row(View v) {
        // This loop stops at the view whose parent is the items container. The result is that
        // container's direct child, the whole row, whichever nested text was passed in.
        while (((View) v.getParent()).getId() != com.iflytek.elpmobile.R.id.lv_pocket_spec_course_items_container) {
            v = (View) v.getParent();
        }
        return v;
    }
}
