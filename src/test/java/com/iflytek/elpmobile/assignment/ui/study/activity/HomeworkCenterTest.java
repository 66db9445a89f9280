/*
 * Tests the homework center that plugin 2 launches from the host activity. It covers the message
 * shown without authority, how homework dates are formatted, renewal of an expired session,
 * vacation homework answered with one analysis reported, and a multiple-choice part handed in.
 * open and homeworkList take each test to a loaded list. indexOf and option find rows and answer
 * options by their text or index, and AnchorHomeworkTest reuses them. Answers and feedback are
 * checked in the report the server's saved answers produce and in the feedback the server
 * recorded.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.assignment.ui.component.TopicViewPager;
import com.iflytek.elpmobile.assignment.ui.study.view.HomeworkPageViewItem;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.service.PluginService;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.elpmobile.study.StudyTests.CHEN;
import static com.iflytek.elpmobile.study.StudyTests.FREE;
import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.entry;
import static com.iflytek.elpmobile.study.StudyTests.find;
import static com.iflytek.elpmobile.study.StudyTests.host;
import static com.iflytek.elpmobile.study.StudyTests.login;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.start;
import static com.iflytek.elpmobile.study.StudyTests.text;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Screens.tap;

/** Jobs: the homework center through the assignment plugin (id 2): its authority, its homework's dates, then vacation homework done, reported and handed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class HomeworkCenterTest {

    /**
     * launchMain starts the center from the host activity, and next waits for that activity.
     */
    static HomeworkCentersActivity open(String token) throws Exception {
        start(token);
        Activity host = host();
        PlugActivator.getInstance().getPlugin(2, PluginService.class).launchMain(host);
        return next(host, HomeworkCentersActivity.class);
    }

    /** The homework center's list, once the subject's homework has arrived. */
    static ListView homeworkList(HomeworkCentersActivity center) throws Exception {
        HomeworkPageViewItem page = center.findViewById(R.id.homework_page);
        // This waits for exactly two rows, so it only suits a subject with two homework. Any other
        // count times out.
        waitFor(() -> page.getListView().getChildCount() == 2);
        return page.getListView();
    }

    @Test
    public void withoutAuthorityNoHomework() throws Exception {
        HomeworkCentersActivity center = open(FREE);
        waitFor(() -> find(center.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> "暂未开通作业中心，请联系老师".contentEquals(t.getText())));
        // Without authority, no subject tabs are added.
        assertEquals(0, ((LinearLayout) center.findViewById(R.id.layout_subjects)).getChildCount());
    }

    @Test
    public void homeworkDatesShowFormatted() throws Exception {
        ListView list = homeworkList(entry(login("parent01"), com.iflytek.elpmobile.apppocket.R.id.entry_assignment, HomeworkCentersActivity.class));
        // the start to the second, the end to the minute (the seed's milliseconds, in this machine's zone)
        String dates = ((TextView) list.getChildAt(indexOf(list, "寒假作业一")).findViewById(R.id.homework_item_date)).getText().toString();
        // The pattern fixes the year and month but lets the day and time vary with the machine's
        // time zone. The start shows seconds and the end stops at minutes.
        assertTrue(dates, dates.matches("开始：2026-01-\\d\\d \\d\\d:\\d\\d:\\d\\d　截止：2027-02-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void anExpiredSessionIsRenewedForTheHomeworkCenter() throws Exception {
        Activity main = login("parent01");
        // The tokens are expired before entering, so the two subject tabs can only appear once the
        // session has been renewed.
        server.HostRoutes.expireTokens();
        HomeworkCentersActivity center = entry(main, com.iflytek.elpmobile.apppocket.R.id.entry_assignment, HomeworkCentersActivity.class);
        waitFor(() -> ((LinearLayout) center.findViewById(R.id.layout_subjects)).getChildCount() == 2);
    }

    @Test
    public void vacationHomeworkWithFeedbackAndReport() throws Exception {
        HomeworkCentersActivity center = open(GOLD);
        ListView list = homeworkList(center);
        assertEquals(2, ((LinearLayout) center.findViewById(R.id.layout_subjects)).getChildCount());
        text(list, "寒假作业一");
        list.getChildAt(indexOf(list, "寒假作业一")).findViewById(R.id.homework_item_study).performClick();

        VacationHomeWorkStudyActivity study = next(center, VacationHomeWorkStudyActivity.class);
        TopicViewPager pager = study.findViewById(R.id.question_view_pager);
        waitFor(() -> pager.getPageCount() == 2);
        option(pager, 0, 0).performClick();   // 3: right
        // a wrong analysis is reported from the question's page
        pager.getPageView(0).findViewById(R.id.btn_error_back).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_content)).setText("选项有误");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        option(pager, 1, 0).performClick();   // 0: wrong, -1 is the smallest

        // Submitting opens a dialog, and btn_finished in that dialog hands the homework in and
        // opens the report.
        study.findViewById(R.id.question_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_finished).performClick();
        ReportActivity report = next(study, ReportActivity.class);
        TopicViewPager parsed = report.findViewById(R.id.question_view_pager);
        waitFor(() -> parsed.getPageCount() == 2);
        // the report parses the answers the server kept: the first right, the second wrong
        assertEquals("CORRECT", report.accessoryList.get(0).getResultType());
        assertEquals("WRONG", report.accessoryList.get(1).getResultType());
        assertEquals(0, ((ChoiceAccessoryInfo) report.accessoryList.get(1)).getUserAnswerIndex());
        // The feedback check reads the last entry the server recorded, the report sent from the
        // first page.
        assertEquals("选项有误", server.StudyRoutes.feedbacks.get(server.StudyRoutes.feedbacks.size() - 1).get("content").getAsString());
    }

    @Test
    public void aMultipleChoiceAnswerIsHandedIn() throws Exception {
        HomeworkCentersActivity center = open(CHEN);
        ListView list = homeworkList(center);
        // 物理's one homework: a part with several options to pick, one of them right
        tap(((LinearLayout) center.findViewById(R.id.layout_subjects)).getChildAt(1));
        waitFor(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.homework_item_study));
        VacationHomeWorkStudyActivity study = next(center, VacationHomeWorkStudyActivity.class);
        TopicViewPager pager = study.findViewById(R.id.question_view_pager);
        waitFor(() -> pager.getPageCount() == 1);
        tap(option(pager, 0, 1));
        tap(study.findViewById(R.id.question_submit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_finished));
        ReportActivity report = next(study, ReportActivity.class);
        waitFor(() -> ((TopicViewPager) report.findViewById(R.id.question_view_pager)).getPageCount() == 1);
        assertEquals("CORRECT", report.accessoryList.get(0).getResultType());
    }

    /**
     * Only rows that are laid out are searched, and the result is -1 when no row shows the name.
     * getChildAt(-1) then gives null, which AnchorHomeworkTest's poll checks for.
     */
    static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), TextView.class).stream().anyMatch(t -> name.contentEquals(t.getText()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike AnchorHomeworkTest's lookup, this one fails at once with an AssertionError when the
     * option is missing, so it is not meant to be polled.
     */
    static OptionItemView option(TopicViewPager pager, int page, int index) {
        for (OptionItemView item : find(pager.getPageView(page), OptionItemView.class)) {
            if (item.getIndex() == index) {
                return item;
            }
        }
        throw new AssertionError("no option " + index + " on page " + page);
    }
}
