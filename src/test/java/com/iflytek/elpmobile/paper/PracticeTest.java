/*
 * Walks recommended practice end to end: the router opens the practice list, an exercise row opens
 * its introduction, the start button opens the volume study screen, and the set is answered and
 * handed in. Each screen is reached with Paper.waitNext on the one before it, so the steps must
 * run in this order. The final toast and the finishing study screen confirm that the hand-in went
 * through.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Recommended practice: a subject's exercises, one's introduction, and its first section's topics. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Test
    public void opensAnExerciseAndItsFirstSection() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_recommond_exercise\"}");
        final Activity practice = Paper.waitNext(host);
        assertTrue(practice instanceof PracticeActivity);
        // A one-slot array lets the waitFor lambda keep the view it found, since a lambda may only
        // capture effectively final locals.
        final TextView[] exercise = new TextView[1];
        Paper.waitFor(() -> (exercise[0] = Paper.findText(practice.getWindow().getDecorView(), "数学专项练习1")) != null);
        ((android.view.View) exercise[0].getParent()).performClick();
        final Activity introduce = Paper.waitNext(practice);
        assertTrue(introduce instanceof PracticeIntroduceActivity);
        // The start button is pressed only once the introduction's list has an adapter.
        Paper.waitFor(() -> ((android.widget.ListView) introduce.findViewById(AppResources.Id.list_view)).getAdapter() != null);
        introduce.findViewById(AppResources.Id.btn_start).performClick();
        final Activity study = Paper.waitNext(introduce);
        assertTrue(study instanceof VolumeStudyActivity);
        Paper.waitFor(() -> Paper.findText(study.getWindow().getDecorView(), "第1题") != null);

        // topic 1's key is B: the student picks B there and hands in the set from the answer sheet
        android.view.View option = Paper.findExact(study.getWindow().getDecorView(), "B");
        // This loop climbs from the matched B text to its OptionItemView, which is the view that
        // is clicked to choose the option.
        while (!(option instanceof com.iflytek.elpmobile.framework.ui.study.view.OptionItemView)) {
            option = (android.view.View) option.getParent();
        }
        option.performClick();
        // the sheet hands in only a set with every topic answered: topics 2 and 3 get a wrong A
        Paper.answerTopicsTwoAndThreeWrong(study);
        study.findViewById(com.iflytek.elpmobile.R.id.btn_answer_sheet).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(AppResources.Id.btn_finished).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A confirmation is pressed only when finishing brought up a new dialog that shows 确认.
        // Otherwise the sheet's finish button alone hands the set in.
        if (confirm != sheet && Paper.findExact(confirm.getWindow().getDecorView(), "确认") != null) {
            Paper.findExact(confirm.getWindow().getDecorView(), "确认").performClick();
        }
        // One right answer out of three topics is 1/3, which the toast shows as 33%.
        Paper.waitFor(() -> "交卷成功，正确率33%".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // isFinishing shows that the study screen closed itself after the set was handed in.
        assertTrue(study.isFinishing());
    }
}
