package com.iflytek.app_student.modules.punchHomework;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Devices;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: a punch-in homework: a photo of the work taken, cropped and handed in; then a marked
 * punch-in's report, where the student marks a question as wrong.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN, shadows = {Devices.CameraWithPicture.class, Devices.ImageFromFile.class},
        instrumentedPackages = Devices.OWN_SANDBOX)
public class PunchTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void punchInThenMarkAnError() {
        Devices.haveCamera();
        HomeActivity home = Student.login();
        PunchActivity punch = (PunchActivity) Student.openHomework(home, "stu-hw-1301", false);
        NestDownFragment down = Student.waitFor(() -> Student.fragment(punch, NestDownFragment.class).getView() != null
                ? Student.fragment(punch, NestDownFragment.class) : null);
        RecyclerView photos = down.getView().findViewById(R.id.rv_punch_card);
        Student.waitFor(() -> photos.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.rl_add_punch_card).performClick();
        Devices.takePhoto(punch);
        Devices.cropPhoto(punch);
        Student.waitFor(() -> photos.getAdapter().getItemCount() == 2);

        punch.findViewById(R.id.btn_submit).performClick();
        Student.settle();
        DialogFragment confirm = (DialogFragment) punch.getSupportFragmentManager().findFragmentByTag("submit");
        confirm.getDialog().findViewById(R.id.btn_right).performClick();
        JsonArray handedIn = Student.waitFor(() -> {
            JsonArray list = Student.service("getPunchHomeworkDetail", "homeWorkId", "hw-1301", "stuHwId", "stu-hw-1301")
                    .getAsJsonObject("result").getAsJsonArray("stuHwResList");
            return list.size() > 0 ? list : null;
        });
        assertTrue(handedIn.get(0).getAsJsonObject().get("resourcePath").getAsString().startsWith("https://files.example/"));

        // a marked punch-in: its report, and one question marked wrong
        PunchReportActivity report = (PunchReportActivity) Student.openHomework(home, "stu-hw-1302", true);
        Student.waitFor(() -> ((RecyclerView) report.findViewById(R.id.recycler_view_stu_answer)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) report.findViewById(R.id.recycler_view_stu_answer)).getAdapter().getItemCount());
        report.findViewById(R.id.btn_mark).performClick();
        android.content.Intent markIntent = shadowOf(report).getNextStartedActivity();
        MarkErrorActivity mark = (MarkErrorActivity) Student.build(markIntent);
        ViewGroup questions = mark.findViewById(R.id.ll_questions);
        Student.waitFor(() -> questions.getChildCount() == 4);
        questions.getChildAt(2).findViewById(R.id.tv_mark).performClick();
        mark.findViewById(R.id.btn_save).performClick();
        Student.waitFor(mark::isFinishing);
        assertTrue(Student.service("getMarkErrorQuestionDetail", "hwId", "stu-hw-1302").getAsJsonObject("result")
                .getAsJsonArray("questionList").get(2).getAsJsonObject().get("isMark").getAsBoolean());
        shadowOf(report).receiveResult(markIntent, shadowOf(mark).getResultCode(), shadowOf(mark).getResultIntent());
        Student.waitFor(() -> ((TextView) report.findViewById(R.id.btn_mark)).getText().toString().contains("1"));
    }
}
