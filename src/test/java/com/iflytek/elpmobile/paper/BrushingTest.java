package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.ui.homeview.HomeView;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingLostScoreHistoryActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The brushing card on the home page, a brushing set answered, and the review of that lost-score point. */
@RunWith(RobolectricTestRunner.class)
public class BrushingTest {

    @Test
    public void brushATopicThenReviewItsLostScore() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        final Activity host = Paper.host();
        // the host's home page asks the paper router for its home blocks by tag
        HomeView card = router.createHomeView(host, "home", ViewTag.BRUSHING_PRACTICES.getValues());
        assertTrue(card != null);
        host.setContentView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // one card per subject (the seed has brushing sets for 数学 and 英语; 语文 shows the empty card),
        // each as wide as the screen: scroll to the 数学 one
        final android.support.v7.widget.RecyclerView cards =
                (android.support.v7.widget.RecyclerView) card.findViewById(AppResources.Id.recycler_view);
        Paper.waitFor(() -> cards.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3 && Paper.findText(card, "数学高频失分点") == null; i++) {
            cards.scrollToPosition(i);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        View math = Paper.findText(card, "数学高频失分点");
        while (math.findViewById(AppResources.Id.home_answer_tv) == null) {
            math = (View) math.getParent();
        }

        // answer: the set opens on the card's topic; its key is B
        math.findViewById(AppResources.Id.home_answer_tv).performClick();
        final Activity study = Paper.waitNext(host);
        assertTrue(study instanceof BrushingStudyActivity);
        Paper.waitFor(() -> Paper.findText(study.getWindow().getDecorView(), "第1题") != null);
        View option = Paper.findExact(study.getWindow().getDecorView(), "B");
        while (!(option instanceof com.iflytek.elpmobile.framework.ui.study.view.OptionItemView)) {
            option = (View) option.getParent();
        }
        option.performClick();
        // the sheet hands in only a set with every topic answered: topics 2 and 3 get a wrong A
        Paper.answerTopicsTwoAndThreeWrong(study);
        study.findViewById(com.iflytek.elpmobile.R.id.btn_answer_sheet).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(AppResources.Id.btn_finished).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (confirm != sheet && Paper.findExact(confirm.getWindow().getDecorView(), "确认") != null) {
            Paper.findExact(confirm.getWindow().getDecorView(), "确认").performClick();
        }
        Paper.waitFor(() -> "交卷成功，正确率33%".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // the lost-score review lists the topic just answered, with what to study for it
        math.findViewById(AppResources.Id.history_layout).performClick();
        final Activity review = Paper.waitNext(host);
        assertTrue(review instanceof BrushingLostScoreHistoryActivity);
        Paper.waitFor(() -> Paper.findText(review.getWindow().getDecorView(), "数学练习第1题") != null);
        Paper.waitFor(() -> Paper.findText(review.getWindow().getDecorView(), "解方程微课") != null);
    }
}
