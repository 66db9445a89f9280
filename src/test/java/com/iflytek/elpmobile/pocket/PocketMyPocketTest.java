/*
 * Robolectric tests that walk the pocket plugin's screens: the search page, the "my pocket" hub,
 * the my-courses list, and the free-trial page shown to a user with no courses. Each test gets its
 * first screen from the Pocket helpers and reaches each later screen with Pocket.next. Before
 * asserting, a test waits on Pocket.await until the expected state appears, instead of reading the
 * state once. Where rows are checked, the test binds them itself through the RecyclerView adapter.
 */
package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;
import com.iflytek.elpmobile.pocket.ui.MyPocketActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.PocketSearchActivity;
import com.iflytek.elpmobile.pocket.ui.SuperValueCourseActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search, the "my pocket" hub, my courses, and the free trial for a user without courses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.iflytek.elpmobile.apppocket.ThisApplication.class)
public class PocketMyPocketTest {

    /**
     * Builds the pocket main page for a user by opening the "zxb" route from the host activity.
     * Callers click this page's buttons next, so it returns only after both the grade text and the
     * content pager's adapter are set.
     */
    static PocketMainActivity home(String user) throws Exception {
        PocketRouter router = Pocket.start(user);
        Activity host = Pocket.host();
        router.open(host, "zxb");
        PocketMainActivity main = Pocket.next(host, PocketMainActivity.class);
        // the grade is shown and its subjects' pages are set up
        Pocket.await(() -> ((TextView) main.findViewById(R.id.txt_grade)).getText().length() > 0
                && ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_content)).getAdapter() != null);
        return main;
    }

    @Test
    public void searchFindsCoursesAndKeepsTheKeyword() throws Exception {
        PocketMainActivity main = home(Pocket.STUDENT);
        main.findViewById(R.id.img_search).performClick();
        PocketSearchActivity search = Pocket.next(main, PocketSearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.search_input_text);
        input.setText("物理");
        // Sends the keyboard's search action to the field, which runs the search without a real
        // IME.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView result = (RecyclerView) search.findViewById(R.id.rv_course_list);
        // Exactly one course matches the keyword. The adapter null check comes first, so the count
        // is never read from an adapter that is not set yet.
        Pocket.await(() -> result.getAdapter() != null && result.getAdapter().getItemCount() == 1);
        // the keyword is in the history the next time
        main.findViewById(R.id.img_search).performClick();
        // A second search page is opened from the main page, so its history can only come from
        // what the first search kept.
        PocketSearchActivity again = Pocket.next(main, PocketSearchActivity.class);
        RecyclerView history = (RecyclerView) again.findViewById(R.id.rv_history);
        // The single entry is the one keyword searched above.
        Pocket.await(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theHubOpensMyCourses() throws Exception {
        RecyclerView list = Pocket.myCourses("student01", "待上课3节");
        // every row shown: today's lesson, the course in progress and the one done
        List<String> rows = new ArrayList<>();
        // Each position gets its own holder from createViewHolder and bindViewHolder. This yields
        // every row's texts, whether or not the list has laid that row out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            rows.addAll(Pocket.texts(row.itemView));
        }
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("第二讲 一次函数的图像", "初二数学 一次函数系统班", "初二数学 公开课：勾股定理")));
    }

    @Test
    public void aFinishedCourseShowsItsUnwatchedLessons() throws Exception {
        RecyclerView list = Pocket.myCourses("student01", "待上课3节");
        // the last row, 已结课's open lesson course: its one lesson is over and not watched
        int last = list.getAdapter().getItemCount() - 1;
        // Binds only the last position, getItemCount() - 1, which holds the finished open-lesson
        // course.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(last));
        list.getAdapter().bindViewHolder(row, last);
        List<String> texts = Pocket.texts(row.itemView);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("初二数学 公开课：勾股定理", "1节未看")));
    }

    @Test
    public void aUserWithoutCoursesIsSentToTheFreeTrial() throws Exception {
        PocketMainActivity main = Pocket.fromHost("student02");
        main.findViewById(R.id.img_my_pocket).performClick();
        MyPocketActivity hub = Pocket.next(main, MyPocketActivity.class);
        Pocket.await(() -> Pocket.texts(hub.findViewById(R.id.ll_my_course)).contains("暂无待上的课"));
        hub.findViewById(R.id.ll_my_course).performClick();
        SuperValueCourseActivity trial = Pocket.next(hub, SuperValueCourseActivity.class);
        // The hub opens the trial page with the int extra "type" set to 2. The default of 0 would
        // mean the extra is missing.
        assertEquals(2, trial.getIntent().getIntExtra("type", 0));
        RecyclerView lessons = (RecyclerView) trial.findViewById(R.id.course_list_rv);
        // The wait stops once more than one item is present. The next line then checks that the
        // count stops at 2 and does not go higher.
        Pocket.await(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() > 1);
        // 王芳 is in 初一: 初一's trial lesson alone, which plays its replay
        assertEquals(2, lessons.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = lessons.getAdapter().createViewHolder(lessons, lessons.getAdapter().getItemViewType(1));
        lessons.getAdapter().bindViewHolder(row, 1);
        assertTrue(Pocket.texts(row.itemView).toString().contains("试听课 名词的复数"));
        row.itemView.performClick();
        PocketPlayBackActivity replay = Pocket.next(trial, PocketPlayBackActivity.class);
        // The replay opened from the trial row carries the source "notPay".
        assertEquals("notPay", replay.getIntent().getStringExtra("source"));
    }
}
