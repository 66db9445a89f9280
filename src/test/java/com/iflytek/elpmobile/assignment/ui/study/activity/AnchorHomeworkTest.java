/*
 * Works through anchor homework from the homework center, using HomeworkCenterTest's open,
 * homeworkList and indexOf. The confirm button's label goes from confirm to next topic, back to
 * confirm once the next topic is shown, and then to submit. Each step waits for the label that the
 * server's answer brings, so clicks never race a topic that is still loading. After the hand-in,
 * the center's list is read again to see that the paper is marked as submitted.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.widget.Button;
import android.widget.ListView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCenterTest.homeworkList;
import static com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCenterTest.indexOf;
import static com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCenterTest.open;
import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.find;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;

/** Job: anchor homework from the homework center: each answer is marked, the next topic is pushed, the homework is handed in. */
@RunWith(RobolectricTestRunner.class)
public class AnchorHomeworkTest {

    /**
     * Returns null when no option with that index is shown yet, so it can be polled inside
     * waitFor.
     */
    private static OptionItemView option(AnchorHomeworkActivity anchor, int index) {
        for (OptionItemView item : find(anchor.findViewById(R.id.layout_content), OptionItemView.class)) {
            if (item.getIndex() == index) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void answerPushedTopicsAndHandIn() throws Exception {
        HomeworkCentersActivity center = open(GOLD);
        ListView list = homeworkList(center);
        // The click goes to the study button inside that homework's row, not to the row itself.
        list.getChildAt(indexOf(list, "期中推题作业")).findViewById(R.id.homework_item_study).performClick();
        AnchorHomeworkActivity anchor = next(center, AnchorHomeworkActivity.class);
        Button confirm = anchor.findViewById(R.id.btn_confirm);

        // the first pushed topic, answered right
        waitFor(() -> option(anchor, 0) != null);
        option(anchor, 0).performClick();
        confirm.performClick();
        // getText gives a CharSequence, so the string resource is compared with contentEquals.
        waitFor(() -> anchor.getString(R.string.str_assignment_next_topic).contentEquals(confirm.getText()));
        // the next one is pushed; answered, it ends the homework
        confirm.performClick();
        // Waiting for both options and the confirm label makes sure the second topic has replaced
        // the first before its option is clicked.
        waitFor(() -> option(anchor, 1) != null && find(anchor.findViewById(R.id.layout_content), OptionItemView.class).size() == 2
                && anchor.getString(R.string.str_assignment_confirm).contentEquals(confirm.getText()));
        option(anchor, 1).performClick();
        confirm.performClick();
        waitFor(() -> anchor.getString(R.string.str_assignment_submit).contentEquals(confirm.getText()));
        confirm.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_finished).performClick();
        // Handing the homework in leads to SelfStudyWebViewActivity, and the center is checked
        // after that.
        next(anchor, SelfStudyWebViewActivity.class);

        // back in the homework center, the homework shows as handed in
        waitFor(() -> {
            // The list is fetched and searched again on each poll, because its rows are laid out
            // afresh when the center reloads.
            ListView again = homeworkList(center);
            return again.getChildAt(indexOf(again, "期中推题作业")) != null
                    && ((com.iflytek.elpmobile.assignment.vacation.HomeworkPaper) again.getAdapter().getItem(indexOf(again, "期中推题作业"))).ismSubmitted();
        });
    }
}
