/*
 * Tests the study center opened through plugin 2's startEntryExercise from the host activity after
 * start(GOLD). The category tree is found by searching the window's views, because the test looks
 * it up by type rather than by id. It is polled until a known chapter is listed. The first test
 * changes the book through the grade popup, waits for both the new chapters and the choice the
 * server stores, then picks a category and reads the result the activity sets. The second test
 * removes a subject's books from the shared server data and puts them back in a finally block, so
 * later tests still see them.
 */
package com.iflytek.elpmobile.assignment.ui.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.assignment.ui.component.CategoryTreeView;
import com.iflytek.elpmobile.assignment.ui.study.model.CategoryInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.proxy.paper.PluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.find;
import static com.iflytek.elpmobile.study.StudyTests.host;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.start;
import static com.iflytek.elpmobile.study.StudyTests.text;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: the study center through the assignment plugin: pick a book (kept by the server) and a category of it. */
@RunWith(RobolectricTestRunner.class)
public class StudyCenterTest {

    /**
     * Returns false while the adapter is null, so it can be polled before the tree has loaded.
     */
    private static boolean lists(CategoryTreeView tree, String name) {
        for (int i = 0; tree.getAdapter() != null && i < tree.getAdapter().getCount(); i++) {
            if (name.equals(((CategoryInfo) tree.getAdapter().getItem(i)).getCategoryName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pickBookAndCategory() throws Exception {
        start(GOLD);
        Activity host = host();
        PlugActivator.getInstance().getPlugin(2, PluginService.class).startEntryExercise(host);
        StudyActivity study = next(host, StudyActivity.class);
        // This is a one-slot array because the lambda cannot assign a local. waitFor fills it the
        // first time a tree is found.
        final CategoryTreeView[] tree = {null};
        waitFor(() -> {
            List<CategoryTreeView> trees = find(study.getWindow().getDecorView(), CategoryTreeView.class);
            tree[0] = trees.isEmpty() ? null : trees.get(0);
            return tree[0] != null && lists(tree[0], "第一章 有理数");
        });

        // another book of the subject
        study.findViewById(R.id.study_show_grade).performClick();
        // The book picker is a PopupWindow rather than a view in the activity, so it is taken from
        // the application's shadow.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView books = find(picker.getContentView(), ListView.class).get(0);
        waitFor(() -> books.getChildCount() == 2);
        // This taps the second book row at position 1, with its own view passed as the clicked
        // view.
        books.performItemClick(books.getChildAt(1), 1, 1);
        waitFor(() -> lists(tree[0], "第六章 实数"));
        // the choice is saved beside the chapters' request, which may answer first
        waitFor(() -> "book-math-7b".equals(server.StudyRoutes.chosenBooks.get("stu-1001/02")));

        // a category of it goes back to the caller
        for (int i = 0; i < tree[0].getAdapter().getCount(); i++) {
            if ("第六章 实数".equals(((CategoryInfo) tree[0].getAdapter().getItem(i)).getCategoryName())) {
                tree[0].performItemClick(null, i, i);
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(study).getResultCode());
        assertEquals("c-7b-2", shadowOf(study).getResultIntent().getStringExtra("bookOrKonwLedgeId"));
    }

    @Test
    public void subjectWithoutBooks() throws Exception {
        start(GOLD);
        JsonObject books = server.Data.get("study_homework").getAsJsonObject().getAsJsonObject("books");
        // remove returns the entry it took out, and the finally block adds it back under the same
        // key.
        JsonElement math = books.remove("02/p-rj");
        try {
            Activity host = host();
            PlugActivator.getInstance().getPlugin(2, PluginService.class).startEntryExercise(host);
            StudyActivity study = next(host, StudyActivity.class);
            // no books for the subject: the loading dialog closes and the grade shows the subject alone
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("数学", ((TextView) study.findViewById(R.id.study_change_grade)).getText().toString());
        } finally {
            books.add("02/p-rj", math);
        }
    }
}
