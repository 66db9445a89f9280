/*
 * Drives an English speaking homework end to end against the stub server. The card's start button
 * opens its parts in turn (words, then chapter, then drama), and the words and chapter screens
 * return to the card when finished. Recordings are made by clicking the record button, and the
 * chapter and drama waits call Devices.runServices on each try. After hand-in the test reads the
 * answers back through the loadEnglishReport service and checks the homework record. The second
 * test puts a plain file where the recordings' folder belongs and checks that the chapter still
 * reaches its report.
 */
package com.iflytek.app_student.modules.speech_homework;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Devices;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishChapterActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishChapterReportActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDramaActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDramaReportActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishWordsActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishWordsLocalReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An English speaking homework: two words read, a chapter of two sentences read, a drama
 * dialogue played in both roles, each recording scored by the evaluator; then handed in with the
 * recordings and the answer file, and marked at once from the answers' scores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeakingTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void wordsChapterAndDramaThenHandIn() {
        Devices.haveStorage();
        Devices.speak(3);
        HomeActivity home = Student.login();
        EnglishDoWorkCardActivity card = (EnglishDoWorkCardActivity) Student.openHomework(home, "stu-hw-6001", false);
        ViewPager pages = card.findViewById(R.id.vp_reading_text);
        // Three pages, one per part; the adapter is set only after the homework has loaded.
        Student.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        TextView start = card.findViewById(R.id.tv_start_do_home_work);

        // the words: each read and scored, then the words' report
        assertEquals("开始作业", start.getText().toString());
        Screens.tap(start);
        EnglishWordsActivity words = (EnglishWordsActivity) Student.next(card);
        // Two words. The next button enables only once the recording has been scored, so the wait
        // sits between record and next.
        for (int i = 0; i < 2; i++) {
            words.findViewById(R.id.iv_record).performClick();
            Student.waitFor(() -> words.findViewById(R.id.tv_next).isEnabled());
            words.findViewById(R.id.tv_next).performClick();
        }
        // After the last word the words part opens its local report; finishing it returns to the
        // card.
        EnglishWordsLocalReportActivity wordsReport = (EnglishWordsLocalReportActivity) Student.next(words);
        wordsReport.findViewById(R.id.tv_finish).performClick();

        // the chapter: each sentence read after its sample
        start.performClick();
        // With the words done, the same start button now opens the chapter.
        EnglishChapterActivity chapter = (EnglishChapterActivity) Student.next(card);
        // Each try runs started services, then checks whether the chapter has moved on to its
        // report. If it hasn't and the record button is enabled, the next sentence is recorded.
        // This reads every sentence without the loop knowing how many there are, and the report
        // intent it ends with is taken off the queue.
        Intent toReport = Student.waitFor(() -> {
            Devices.runServices();
            Intent next = shadowOf(chapter).getNextStartedActivity();
            if (next == null && chapter.findViewById(R.id.iv_record).isEnabled()) {
                chapter.findViewById(R.id.iv_record).performClick();
            }
            return next;
        });
        EnglishChapterReportActivity chapterReport = (EnglishChapterReportActivity) Student.build(toReport);
        Screens.tap(chapterReport.findViewById(R.id.tv_finish));

        // the drama: the app plays the other role, the student reads theirs; then roles swap
        Activity pre = Student.next(card);
        // The drama is reached through a screen before it; only the screen that one starts is
        // used.
        EnglishDramaActivity drama = (EnglishDramaActivity) Student.next(pre);
        // No taps here: the wait only runs services until the drama starts its report.
        Intent dramaReport = Student.waitFor(() -> {
            Devices.runServices();
            return shadowOf(drama).getNextStartedActivity();
        });
        EnglishDramaReportActivity report = (EnglishDramaReportActivity) Student.build(dramaReport);
        android.view.ViewGroup lines = report.findViewById(R.id.ll_list);
        // Two dialogue lines, one row each.
        assertEquals(2, lines.getChildCount());
        // the lines play one after the other; the last one done, a tap plays it again
        lines.getChildAt(0).findViewById(R.id.rl_sound).performClick();
        // The first line's playback is run through before the second line is tapped.
        Devices.runServices();
        lines.getChildAt(1).findViewById(R.id.rl_sound).performClick();
        // Tapping the last line once it is done started a service again.
        assertNotNull(shadowOf(report.getApplication()).getNextStartedService());
        // As the drama is the last part, its finish button hands the homework in.
        assertEquals("提交作业", ((TextView) report.findViewById(R.id.tv_finish)).getText().toString());
        Screens.tap(report.findViewById(R.id.tv_finish));

        // Polls the service until it answers with code 200; any other code yields null, so the
        // wait goes on.
        JsonObject handedIn = Student.waitFor(() -> {
            JsonObject answer = Student.service("loadEnglishReport", "homeWorkId", "hw-6001", "stuHwId", "stu-hw-6001");
            return answer.get("code").getAsInt() == 200 ? answer.getAsJsonObject("result") : null;
        });
        // One answer per word, each with a positive score and an uploaded recording path.
        assertEquals(2, handedIn.getAsJsonArray("wordDtoList").size());
        for (com.google.gson.JsonElement w : handedIn.getAsJsonArray("wordDtoList")) {
            JsonObject read = w.getAsJsonObject().getAsJsonObject("readBean");
            assertTrue(read.toString(), read.get("stuScore").getAsDouble() > 0);
            assertTrue(read.toString(), read.get("resourcePath").getAsString().startsWith("https://files.example/"));
        }
        // Two answers for the chapter's two sentences.
        assertEquals(2, handedIn.getAsJsonArray("articleDtoList").size());
        // marked at once from the answers' scores
        JsonObject work = Student.homework("stu-hw-6001");
        assertEquals(3, work.get("correctStatus").getAsInt());
        // The score is at least 60, and the record is flagged qualified as well.
        assertTrue(work.toString(), work.get("stuScore").getAsDouble() >= 60);
        assertTrue(work.get("qualified").getAsBoolean());
    }

    /** A recording that can't be kept (a file stands where their folder goes): each sentence is still scored, and the chapter goes on to its report. */
    @Test
    public void chapterGoesOnWhenARecordingCantBeKept() throws Exception {
        Devices.haveStorage();
        Devices.speak(3);
        HomeActivity home = Student.login();
        // createNewFile returns false if the name already exists, so this confirms the plain file
        // is in place before the homework opens.
        assertTrue(new java.io.File(home.getExternalFilesDir(null), "speech_evaluate_homework").createNewFile());
        EnglishDoWorkCardActivity card = (EnglishDoWorkCardActivity) Student.openHomework(home, "stu-hw-6001", false);
        ViewPager pages = card.findViewById(R.id.vp_reading_text);
        Student.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        // The words part is done as in the first test, so that the card's button then opens the
        // chapter.
        Screens.tap(card.findViewById(R.id.tv_start_do_home_work));
        EnglishWordsActivity words = (EnglishWordsActivity) Student.next(card);
        for (int i = 0; i < 2; i++) {
            Screens.tap(words.findViewById(R.id.iv_record));
            Student.waitFor(() -> words.findViewById(R.id.tv_next).isEnabled());
            Screens.tap(words.findViewById(R.id.tv_next));
        }
        Screens.tap(Student.next(words).findViewById(R.id.tv_finish));
        Screens.tap(card.findViewById(R.id.tv_start_do_home_work));
        EnglishChapterActivity chapter = (EnglishChapterActivity) Student.next(card);
        Intent toReport = Student.waitFor(() -> {
            Devices.runServices();
            Intent next = shadowOf(chapter).getNextStartedActivity();
            android.view.View record = chapter.findViewById(R.id.iv_record);
            // The record button must also be laid out, with a height above zero, before it is
            // tapped.
            if (next == null && record.isEnabled() && record.getHeight() > 0) {
                Screens.tap(record);
            }
            return next;
        });
        // Even with no recording kept, the chapter ends on its report.
        assertEquals(EnglishChapterReportActivity.class.getName(), toReport.getComponent().getClassName());
    }
}
