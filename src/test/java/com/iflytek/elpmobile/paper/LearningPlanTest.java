/*
 * Each test routes zxb_learning_plan_list, waits for 学习方案1 and opens plans or rows by climbing
 * from a found text with rowOf. GOLD follows a plan to its weak points and its anchor practice.
 * FREE taps the self-diagnosis download and expects the upgrade offer that leads to the cashier.
 * The refresh test edits the stub server's seeded plans in place and puts them back in a finally
 * block.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.view.View;

import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.IndividualizationLearningActivity;
import com.iflytek.elpmobile.paper.ui.individualization.StudyPlanDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The learning plans, one plan's weak points and self-diagnosis paper, and practice on a point. */
@RunWith(RobolectricTestRunner.class)
public class LearningPlanTest {

    @Test
    public void plansAPlanAndAnAnchorPractice() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_learning_plan_list\"}");
        final Activity plans = Paper.waitNext(host);
        assertTrue(plans instanceof IndividualizationLearningActivity);
        Paper.waitFor(() -> Paper.findText(plans.getWindow().getDecorView(), "学习方案1") != null);
        // rowOf with an id climbs from the text to the nearest ancestor whose id is container, the
        // clickable plan row.
        rowOf(Paper.findText(plans.getWindow().getDecorView(), "学习方案1"), com.iflytek.elpmobile.R.id.container).performClick();
        final Activity detail = Paper.waitNext(plans);
        assertTrue(detail instanceof StudyPlanDetailActivity);
        // the plan's weak points and its self-diagnosis paper
        Paper.waitFor(() -> Paper.findText(detail.getWindow().getDecorView(), "数学知识点2") != null);
        Paper.waitFor(() -> Paper.findText(detail.getWindow().getDecorView(), "数学自测卷") != null);
        // With -1, rowOf climbs until the view's parent is anchor_list, which gives the weak
        // point's own row with its practice button.
        View point = rowOf(Paper.findText(detail.getWindow().getDecorView(), "数学知识点2"), -1);
        point.findViewById(com.iflytek.elpmobile.R.id.btn_online_practice).performClick();
        final Activity practice = Paper.waitNext(detail);
        assertTrue(practice instanceof AnchorPracticeStudyActivity);
        Paper.waitFor(() -> Paper.findText(practice.getWindow().getDecorView(), "第1题") != null);
    }

    /** Without a gold or trial VIP, downloading the self-diagnosis paper offers the upgrade, which opens the cashier. */
    @Test
    public void selfDiagnosisWithoutVipOffersTheUpgrade() throws Exception {
        EntryRouter router = Paper.start(Paper.FREE);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_learning_plan_list\"}");
        final Activity plans = Paper.waitNext(host);
        Paper.waitFor(() -> Paper.findText(plans.getWindow().getDecorView(), "学习方案1") != null);
        rowOf(Paper.findText(plans.getWindow().getDecorView(), "学习方案1"), com.iflytek.elpmobile.R.id.container).performClick();
        final Activity detail = Paper.waitNext(plans);
        Paper.waitFor(() -> Paper.findText(detail.getWindow().getDecorView(), "数学自测卷") != null);
        View paper = Paper.findText(detail.getWindow().getDecorView(), "数学自测卷");
        // Climbs from the paper's title until an ancestor holds a download button, i.e. the
        // paper's row.
        while (paper.findViewById(com.iflytek.elpmobile.R.id.btn_download) == null) {
            paper = (View) paper.getParent();
        }
        paper.findViewById(com.iflytek.elpmobile.R.id.btn_download).performClick();
        // The latest dialog is read straight after the click, with no waiting.
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(Paper.findExact(offer.getWindow().getDecorView(), "下载") != null);
        Paper.findExact(offer.getWindow().getDecorView(), "升级学霸套餐").performClick();
        Activity cashier = Paper.waitNext(detail);
        assertTrue(cashier instanceof com.iflytek.elpmobile.paper.pay.PaymentActivity);
    }

    /** A pull to refresh that finds no plans left (the server took 数学's away) takes the shown ones off the list. */
    @Test
    public void aRefreshWithoutPlansEmptiesTheList() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_learning_plan_list\"}");
        final Activity plans = Paper.waitNext(host);
        Paper.waitFor(() -> Paper.findText(plans.getWindow().getDecorView(), "学习方案1") != null);
        View list = Paper.findText(plans.getWindow().getDecorView(), "学习方案1");
        // The plan list sits inside a DropdownFreshView, which takes the pull gesture.
        while (!(list instanceof com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView)) {
            list = (View) list.getParent();
        }
        // The stub server serves this array, so removing entries changes what the next plan
        // request returns.
        com.google.gson.JsonArray seeded = server.Data.get("paper_resources").getAsJsonObject().getAsJsonObject("res").getAsJsonArray("plans");
        com.google.gson.JsonArray kept = new com.google.gson.JsonArray();
        // kept holds every seeded element so the finally block can restore the list.
        kept.addAll(seeded);
        try {
            // Walking from the end keeps unvisited indices valid: removing index 3 of four plans
            // leaves indices 0 to 2 where they were.
            for (int i = seeded.size() - 1; i >= 0; i--) {
                if ("02".equals(seeded.get(i).getAsJsonObject().getAsJsonObject("subject").get("code").getAsString())) {
                    seeded.remove(i);
                }
            }
            long t = android.os.SystemClock.uptimeMillis();
            // A press at y 10 followed by a move to y 400 50 ms later makes a 390-pixel pull down
            // that starts the refresh.
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 400, 0));
            Paper.waitFor(() -> Paper.findText(plans.getWindow().getDecorView(), "该学科暂无个性化学习方案") != null);
            // The second wait checks that the rows shown before the refresh have gone, not just
            // that the empty message appeared.
            Paper.waitFor(() -> Paper.findText(plans.getWindow().getDecorView(), "学习方案1") == null);
        } finally {
            // The same array object is emptied and then refilled in its original order, so later
            // readers of the stub's data see it as seeded.
            while (seeded.size() > 0) {
                seeded.remove(0);
            }
            seeded.addAll(kept);
        }
    }

    /** The row holding a text: the ancestor with the given id, or (id -1) the list row. */
    static View rowOf(View v, int id) {
        // In -1 mode the climb also stops at a view without a parent, so a text outside
        // anchor_list ends at the root. Otherwise it climbs until the view's own id matches.
        while (id == -1 ? v.getParent() != null && ((View) v.getParent()).getId() != com.iflytek.elpmobile.R.id.anchor_list
                : v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }
}
