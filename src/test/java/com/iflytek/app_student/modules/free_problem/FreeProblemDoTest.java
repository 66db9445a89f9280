/*
 * Drives one free-problem homework through the real screens: log in, open "stu-hw-3001" from the
 * to-do list, answer the three pages, attach a photo taken and cropped through Devices, check the
 * answer card's layout, then submit through its confirm dialog. It then polls the service until
 * the homework reads as complete, and checks the score and the stored photo there. The two private
 * helpers wrap Student.waitFor, so each lookup retries until its fragment, row or option view
 * exists, because pages and rows are built asynchronously.
 */
package com.iflytek.app_student.modules.free_problem;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Devices;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.free_problem.activity.CustomDoWorkActivity;
import com.iflytek.app_student.modules.free_problem.fragment.TopicAnswerFragment;
import com.iflytek.app_student.modules.homepage.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A free-problem homework from the list: two choices, a true/false and a photo answer; the
 * answer card; submitted once the photo is up on the file server; the service marks the choices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN, shadows = {Devices.CameraWithPicture.class, Devices.ImageFromFile.class},
        instrumentedPackages = Devices.OWN_SANDBOX)
public class FreeProblemDoTest {

    // The server starts once before any test in the class, so anything submitted persists for the
    // service reads later in the same test.
    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void answerAndSubmit() {
        Devices.haveCamera();
        // the second choice comes as type 01, a choice to the answer card and the report too
        server.Data.get("modules_free_problem").getAsJsonObject().getAsJsonObject("papers").getAsJsonObject("hw-3001").getAsJsonArray("mainList")
                .get(0).getAsJsonObject().getAsJsonArray("optionList").get(1).getAsJsonObject().addProperty("type", "01");
        // The seed is changed before login and before the list loads, so the paper the app fetches
        // already carries the changed option type.
        HomeActivity home = Student.login();
        // With done false the to-do list is searched, paging on until the row appears. The cast
        // assumes the activity its button starts is the do-work screen.
        CustomDoWorkActivity doWork = (CustomDoWorkActivity) Student.openHomework(home, "stu-hw-3001", false);
        ViewPager pages = doWork.findViewById(R.id.vp_topics);
        // Three pages match the three question types answered below. The page indices 0 to 2
        // passed to questions() rely on this count.
        Student.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        // the fold bar folds the question away
        Screens.tap(doWork.findViewById(R.id.ll_fold));
        assertEquals("展开", ((TextView) doWork.findViewById(R.id.tv_fold)).getText().toString());

        // 一、选择题: A for the first, C for the second
        RecyclerView choices = questions(doWork, pages, 0);
        // Indices are zero-based: row 0 with letter 0 here, and row 1 with letter 2 on the next
        // line.
        option(choices, 0, 0).performClick();
        option(choices, 1, 2).performClick();
        // 二、判断题: right
        doWork.findViewById(R.id.tv_next).performClick();
        // Settling after the next click lets the pager move and the new page's fragment create its
        // view before questions() looks it up.
        Student.settle();
        // The row's view holder is not waited for here. This relies on the settle above having
        // laid out row 0.
        questions(doWork, pages, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_right).performClick();
        // 三、解答题: a photo of the working, cropped
        doWork.findViewById(R.id.tv_next).performClick();
        Student.settle();
        // The photo question nests a second RecyclerView inside row 0, and its first cell holds
        // the add container. The whole chain is retried because any link may still be null.
        View add = Student.waitFor(() -> Student.find(questions(doWork, pages, 2).findViewHolderForAdapterPosition(0).itemView,
                RecyclerView.class).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_container));
        add.performClick();
        Devices.takePhoto(doWork);
        Devices.cropPhoto(doWork);

        // the answer card, then hand it in
        TextView cardButton = doWork.findViewById(R.id.ib_itv_card);
        assertEquals("答题卡", cardButton.getText().toString());
        Screens.tap(cardButton);
        // Student.next builds whatever activity doWork started after the card tap.
        Activity card = Student.next(doWork);
        // each type's title stands above its own numbers: 一、选择题 over 1 2
        View choiceGroup = ((android.view.ViewGroup) card.findViewById(R.id.ll_answer_card)).getChildAt(0);
        TextView choiceTitle = choiceGroup.findViewById(R.id.tv_question_type);
        assertEquals("一、选择题", choiceTitle.getText().toString());
        int[] titleAt = new int[2], numberAt = new int[2];
        choiceTitle.getLocationOnScreen(titleAt);
        // Number cells may be added after the card lays out. A null first child, or a thrown
        // exception, makes waitFor retry.
        Student.waitFor(() -> ((android.view.ViewGroup) choiceGroup.findViewById(R.id.aqi_report_answer_condition)).getChildAt(0)).getLocationOnScreen(numberAt);
        assertTrue("title at y " + titleAt[1] + ", its first number at y " + numberAt[1], titleAt[1] < numberAt[1]);
        card.findViewById(R.id.btn_submit).performClick();
        // The submit click opens a dialog fragment. Settling attaches it before findFragmentByTag,
        // which would otherwise return null.
        Student.settle();
        DialogFragment confirm = (DialogFragment) ((android.support.v4.app.FragmentActivity) card).getSupportFragmentManager().findFragmentByTag("free_answer_card");
        confirm.getDialog().findViewById(R.id.btn_right).performClick();

        JsonObject work = Student.waitFor(() -> {
            // homework() returns null while the id is missing. The resulting exception on w.get is
            // caught by waitFor as "not there yet".
            JsonObject w = Student.homework("stu-hw-3001");
            return w.get("completeStatus").getAsInt() == 1 ? w : null;
        });
        // the choices and the true/false are right: 6 points; the photo waits for the teacher
        assertEquals(6.0, work.get("stuScore").getAsDouble(), 0.001);
        assertEquals(1, work.get("correctStatus").getAsInt());
        // mainList index 2 is the third question, the photo one. A single answerResList entry
        // means the one cropped photo was stored.
        JsonObject photo = Student.service("getBigQuestionDetail", "homeWorkId", "hw-3001", "stuHwId", "stu-hw-3001")
                .getAsJsonObject("result").getAsJsonArray("mainList").get(2).getAsJsonObject().getAsJsonArray("optionList").get(0).getAsJsonObject();
        assertEquals(1, photo.getAsJsonArray("answerResList").size());
    }

    private static RecyclerView questions(CustomDoWorkActivity doWork, ViewPager pages, int page) {
        return Student.waitFor(() -> {
            for (android.support.v4.app.Fragment f : doWork.getSupportFragmentManager().getFragments()) {
                // Topic sort is 1-based, so page 0 matches sort 1. A fragment with no view yet is
                // skipped, and returning null below makes waitFor retry for up to 10 s.
                if (f instanceof TopicAnswerFragment && ((TopicAnswerFragment) f).getTopic().getSort() == page + 1 && f.getView() != null) {
                    return Student.find(f.getView().findViewById(R.id.recycler_view), RecyclerView.class);
                }
            }
            return null;
        });
    }

    /** The letter of a choice question. */
    private static View option(RecyclerView questions, int question, int letter) {
        // Any holder not yet laid out throws inside the lambda. waitFor catches that and tries
        // again.
        return Student.waitFor(() -> {
            View row = questions.findViewHolderForAdapterPosition(question).itemView;
            RecyclerView letters = Student.find(row.findViewById(R.id.recycler_view), RecyclerView.class);
            return letters.findViewHolderForAdapterPosition(letter).itemView.findViewById(R.id.tv_option);
        });
    }
}
