/*
 * Opens "stu-hw-3002", which the list routes to the revising card, picks the second of its two
 * questions and adds a correction photo in the correcting screen. It then hands the homework in
 * again through that screen's answer card and confirm dialog. Afterwards it polls the service
 * until the homework reads as complete, then checks that the worked question holds two photos and
 * the choices keep their earlier answers. Each lookup goes through Student.waitFor because the
 * screens fill asynchronously.
 */
package com.iflytek.app_student.modules.free_problem;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Devices;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.free_problem.activity.CustomCorrectActivity;
import com.iflytek.app_student.modules.free_problem.activity.RevisingAnswerCardActivity;
import com.iflytek.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.iflytek.app_student.modules.homepage.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A free-problem homework returned for revising: the card of the questions to revise, a
 * correction photo for the worked question, handed in again; the earlier marks stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN, shadows = {Devices.CameraWithPicture.class, Devices.ImageFromFile.class},
        instrumentedPackages = Devices.OWN_SANDBOX)
public class FreeProblemReviseTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void reviseAndHandInAgain() {
        Devices.haveCamera();
        HomeActivity home = Student.login();
        RevisingAnswerCardActivity card = (RevisingAnswerCardActivity) Student.openHomework(home, "stu-hw-3002", false);
        GridView questions = card.findViewById(R.id.gv_answer_card);
        // Both counts are checked because the adapter's data can arrive before the grid lays out
        // its children, and getChildAt(1) needs the second child built.
        Student.waitFor(() -> questions.getAdapter().getCount() == 2 && questions.getChildCount() == 2);
        // Child 1 is the second of the two questions to revise.
        questions.getChildAt(1).findViewById(R.id.tv_text).performClick();

        CustomCorrectActivity correct = (CustomCorrectActivity) Student.next(card);
        // Student.fragment may return null at first. The exception that follows is caught by
        // waitFor and retried.
        StuCorrectFragment page = Student.waitFor(() -> Student.fragment(correct, StuCorrectFragment.class).getView() != null
                ? Student.fragment(correct, StuCorrectFragment.class) : null);
        RecyclerView rows = Student.find(page.getView().findViewById(R.id.recycler_view), RecyclerView.class);
        // Row 0 nests a second RecyclerView, whose first cell holds the container that starts the
        // camera.
        RecyclerView after = Student.waitFor(() -> Student.find(rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.easyRecylerView), RecyclerView.class));
        Student.waitFor(() -> after.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.rl_container).performClick();
        Devices.takePhoto(correct);
        Devices.cropPhoto(correct);
        // its one question to revise is also its last page; the fold bar folds the question away
        assertEquals("完成", ((TextView) correct.findViewById(R.id.tv_next)).getText().toString());
        Screens.tap(correct.findViewById(R.id.ll_fold));
        assertEquals("展开", ((TextView) correct.findViewById(R.id.tv_fold)).getText().toString());

        correct.findViewById(R.id.ib_itv_card).performClick();
        Activity answerCard = Student.next(correct);
        answerCard.findViewById(R.id.btn_submit).performClick();
        Student.settle();
        // The settle above lets the confirm dialog attach under this tag before the lookup.
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) answerCard).getSupportFragmentManager().findFragmentByTag("free_answer_card");
        confirm.getDialog().findViewById(R.id.btn_right).performClick();

        JsonArray revised = Student.waitFor(() -> {
            JsonObject w = Student.homework("stu-hw-3002");
            // The detail is only fetched once the homework reads as complete, so the photo counts
            // below see the resubmission.
            return w.get("completeStatus").getAsInt() == 1
                    ? Student.service("getBigQuestionDetail", "homeWorkId", "hw-3002", "stuHwId", "stu-hw-3002").getAsJsonObject("result").getAsJsonArray("mainList")
                    : null;
        });
        // the correction photo joins the earlier answer photo; the marked choices are untouched
        JsonObject worked = revised.get(2).getAsJsonObject().getAsJsonArray("optionList").get(0).getAsJsonObject();
        JsonArray choices = revised.get(0).getAsJsonObject().getAsJsonArray("optionList");
        // Two entries means the earlier answer photo plus the new correction photo.
        assertEquals(2, worked.getAsJsonArray("answerResList").size());
        // Choice 0 keeps its earlier answer, and choice 1 is still marked right.
        assertEquals("B", choices.get(0).getAsJsonObject().get("stuAnswer").getAsString());
        assertTrue(choices.get(1).getAsJsonObject().get("right").getAsBoolean());
    }
}
