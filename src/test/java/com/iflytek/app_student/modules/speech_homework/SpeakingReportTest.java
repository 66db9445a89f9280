/*
 * Logs in, opens the marked speaking homework stu-hw-6002 from the done list, and checks its
 * report card. Once the pager holds its three pages, the test steps through them and clicks each
 * check-report button it finds. The started screens' class names go into one set, and the words
 * report's intent is kept aside. The set must hold exactly the three report screens, the held
 * pages must show badges rather than tips, and the words report built from the kept intent must
 * list two rows.
 */
package com.iflytek.app_student.modules.speech_homework;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishChapterReportActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDramaReportActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishReportCardActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishWordsOnlineReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A marked speaking homework's report from the done list: its answer file is fetched, and
 * each card opens its report (the words, the chapter, the drama).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
public class SpeakingReportTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void eachCardOpensItsReport() {
        HomeActivity home = Student.login();
        EnglishReportCardActivity report = (EnglishReportCardActivity) Student.openHomework(home, "stu-hw-6002", true);
        ViewPager pages = report.findViewById(R.id.vp_reading_text);
        // The adapter is set only once the report has loaded, so both null and a count below three
        // keep the wait going.
        Student.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        // A set, because the pager also keeps neighbouring pages as children, so one card's button
        // can be clicked on more than one pass and must still count once.
        Set<String> opened = new HashSet<>();
        // Kept for the end, where the words report is built from it; it stays null unless a click
        // opened that screen.
        Intent words = null;
        for (int i = 0; i < 3; i++) {
            pages.setCurrentItem(i);
            Student.settle();
            // Walks every child the pager holds, not just the current page, and pages without a
            // check-report button are skipped.
            for (int c = 0; c < pages.getChildCount(); c++) {
                View check = pages.getChildAt(c).findViewById(R.id.tv_check_report);
                if (check != null) {
                    // the answer file comes over the network: the cards open once it is there
                    Intent next = Student.waitFor(() -> {
                        check.performClick();
                        // Robolectric's getNextStartedActivity takes the intent off the queue, so
                        // each click's intent is read once and null means no screen has started
                        // yet; each try clicks again.
                        return shadowOf(report).getNextStartedActivity();
                    });
                    opened.add(next.getComponent().getClassName());
                    if (next.getComponent().getClassName().equals(EnglishWordsOnlineReportActivity.class.getName())) {
                        words = next;
                    }
                }
            }
        }
        Set<String> expected = new HashSet<>();
        expected.add(EnglishWordsOnlineReportActivity.class.getName());
        expected.add(EnglishChapterReportActivity.class.getName());
        expected.add(EnglishDramaReportActivity.class.getName());
        // Set equality: each of the three report screens opened, and no other.
        assertEquals(expected, opened);
        // every page is scored: its badge shows instead of its tips
        for (int c = 0; c < pages.getChildCount(); c++) {
            // Only the pages the pager still holds as children after the last page is shown are
            // checked here.
            assertEquals(View.VISIBLE, pages.getChildAt(c).findViewById(R.id.image_rank).getVisibility());
            assertEquals(View.GONE, pages.getChildAt(c).findViewById(R.id.ll_tips).getVisibility());
        }
        // The words report is built from the captured intent, so it gets the extras the card put
        // in.
        EnglishWordsOnlineReportActivity wordReport = (EnglishWordsOnlineReportActivity) Student.build(words);
        RecyclerView rows = wordReport.findViewById(R.id.rv_words);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
