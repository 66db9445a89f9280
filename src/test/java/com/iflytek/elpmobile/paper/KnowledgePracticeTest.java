package com.iflytek.elpmobile.paper;

import android.app.Activity;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job 10: knowledge-point practice by the student's book: its chapters, and a section's consolidation topics. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePracticeTest {

    @Test
    public void booksChaptersAndASection() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_recommond_exercise\"}");
        final Activity practice = Paper.waitNext(host);
        practice.findViewById(AppResources.Id.tab_knowledge).performClick();
        Paper.waitFor(() -> Paper.findExact(practice.getWindow().getDecorView(), "第1章") != null);
        // open chapter 1, then study its second section (a section without a knowledge card)
        rowOf(Paper.findExact(practice.getWindow().getDecorView(), "第1章")).performClick();
        android.view.View section = rowOf(Paper.findExact(practice.getWindow().getDecorView(), "第1章第2节"));
        section.findViewById(com.iflytek.elpmobile.R.id.btn_category_study).performClick();
        final Activity study = Paper.waitNext(practice);
        assertTrue(study instanceof BookConsolidationStudyActivity);
        Paper.waitFor(() -> Paper.findText(study.getWindow().getDecorView(), "第1题") != null);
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
