/*
 * Signs in as the gold student and opens the consolidation practice of one wrong topic from a
 * blank host screen. It picks one option on each of two questions by their text, hands in through
 * the answer sheet dialog, and checks the correct rate on the report screen. option() returns null
 * until the option rows have rendered, and the wait polls until it does not.
 */
package com.iflytek.elpmobile.study.common.study;

import android.app.Activity;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationReportActivity;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.find;
import static com.iflytek.elpmobile.study.StudyTests.host;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.start;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;

/** Job: a homework question set (the consolidation practice of a wrong topic): answer, hand in from the answer sheet, read the report. */
@RunWith(RobolectricTestRunner.class)
public class ConsolidationStudyTest {

    /** The option row that shows the text. */
    private static OptionItemView option(Activity activity, String text) {
        // Walks the rows in view order and returns the first whose text contains the given string.
        // Because it matches on part of the text, a label with a prefix still matches.
        for (OptionItemView item : find(activity.getWindow().getDecorView(), OptionItemView.class)) {
            for (TextView t : find(item, TextView.class)) {
                if (t.getText().toString().contains(text)) {
                    return item;
                }
            }
        }
        // Null while no option row shows the text yet, for example before the questions have
        // loaded.
        return null;
    }

    @Test
    public void answerHandInAndReport() throws Exception {
        start(GOLD);
        Activity host = host();
        // launch starts the screen from host, and next picks up that intent to build the screen.
        ErrorTopicConsolidationStudyActivity.launch(host, "ts-mid", "02", "t-101", 1);
        ErrorTopicConsolidationStudyActivity study = next(host, ErrorTopicConsolidationStudyActivity.class);
        // Both options must be found before clicking, or option() would return null and the click
        // would throw.
        waitFor(() -> option(study, "x=3") != null && option(study, "x=1") != null);
        option(study, "x=3").performClick();
        option(study, "x=1").performClick();

        // The sheet button opens a dialog. Its finished button hands the set in, and
        // getLatestDialog is that newest dialog.
        study.findViewById(R.id.btn_answer_sheet).performClick();
        ShadowDialog.getLatestDialog().findViewById(AppResources.Id.btn_finished).performClick();
        ErrorTopicConsolidationReportActivity report = next(study, ErrorTopicConsolidationReportActivity.class);
        // one of the two right: half the score
        waitFor(() -> report.findViewById(com.iflytek.elpmobile.framework.AppResources.ResId.txt_correct_rate) != null);
        // The text is compared as shown on screen, so the one-decimal format and the percent sign
        // are part of the check.
        assertEquals("50.0%", ((TextView) report.findViewById(com.iflytek.elpmobile.framework.AppResources.ResId.txt_correct_rate)).getText().toString());
    }
}
