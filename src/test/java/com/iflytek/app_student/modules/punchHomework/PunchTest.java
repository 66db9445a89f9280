package com.iflytek.app_student.modules.punchHomework;

import android.os.Bundle;
import android.os.Parcel;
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
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A punch-in homework: a photo of the work taken, cropped and handed in; then a marked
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
        handIn(home, "stu-hw-1301", 1);
        JsonArray handedIn = Student.waitFor(() -> {
            JsonArray list = Student.service("getPunchHomeworkDetail", "homeWorkId", "hw-1301", "stuHwId", "stu-hw-1301")
                    .getAsJsonObject("result").getAsJsonArray("stuHwResList");
            return list.size() > 0 ? list : null;
        });
        assertTrue(handedIn.get(0).getAsJsonObject().get("resourcePath").getAsString().startsWith("https://files.example/"));

        // a marked punch-in: its report, and one question marked wrong
        PunchReportActivity report = (PunchReportActivity) Student.openHomework(home, "stu-hw-1302", true);
        assertEquals(2, photosShown(report));
        report.findViewById(R.id.btn_mark).performClick();
        android.content.Intent markIntent = shadowOf(report).getNextStartedActivity();
        MarkErrorActivity mark = (MarkErrorActivity) Student.build(markIntent);
        ViewGroup questions = mark.findViewById(R.id.ll_questions);
        Student.waitFor(() -> questions.getChildCount() == 4);
        // the fourth, below the first three: the list is pulled up to it
        Student.pull((ViewGroup) questions.getParent(), -600);
        Screens.tap(questions.getChildAt(3).findViewById(R.id.tv_mark));
        mark.findViewById(R.id.btn_save).performClick();
        Student.waitFor(mark::isFinishing);
        assertTrue(Student.service("getMarkErrorQuestionDetail", "hwId", "stu-hw-1302").getAsJsonObject("result")
                .getAsJsonArray("questionList").get(3).getAsJsonObject().get("isMark").getAsBoolean());
        shadowOf(report).receiveResult(markIntent, shadowOf(mark).getResultCode(), shadowOf(mark).getResultIntent());
        Student.waitFor(() -> ((TextView) report.findViewById(R.id.btn_mark)).getText().toString().contains("1"));
    }

    /** Two students hand in the same punch-in, each with their own photos: each one's report shows their own. */
    @Test
    public void eachStudentsReportShowsTheirOwnPhotos() {
        Devices.haveCamera();
        handIn(Student.login(), "stu-hw-1303", 2);
        assertEquals(1, photosShown(handIn(Student.login("xiaohong", "study456"), "stu2-hw-1303", 1)));
        assertEquals(2, photosShown((PunchReportActivity) Student.openHomework(Student.login(), "stu-hw-1303", true)));
    }

    /** A document's size just under a whole unit reads as that unit. */
    @Test
    public void sizeJustUnderAWholeUnit() {
        assertEquals("2K", DocUtils.formatFileSize(2047));
        assertEquals("3M", DocUtils.formatFileSize(3 * 1024 * 1024 - 1));
    }

    /** On the punch-in screen of the homework: that many photos taken and cropped, then handed in; the report it opens. */
    private static PunchReportActivity handIn(HomeActivity home, String stuHwId, int count) {
        PunchActivity punch = (PunchActivity) Student.openHomework(home, stuHwId, false);
        NestDownFragment down = Student.waitFor(() -> Student.fragment(punch, NestDownFragment.class).getView() != null
                ? Student.fragment(punch, NestDownFragment.class) : null);
        // (restored from a parcel, as after the process was ended, the punch-in is still open)
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(down.getArguments());
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(NestDownFragment.class.getClassLoader());
        NestDownFragment.HomeworkDetail detail = restored.getParcelable("KEY_HOMEWORK");
        assertTrue(detail.currentTime < detail.endTime);
        RecyclerView photos = down.getView().findViewById(R.id.rv_punch_card);
        for (int i = 0; i < count; i++) {
            int added = i;
            Student.waitFor(() -> photos.findViewHolderForAdapterPosition(added)).itemView.findViewById(R.id.rl_add_punch_card).performClick();
            Devices.takePhoto(punch);
            Devices.cropPhoto(punch);
            Student.waitFor(() -> photos.getAdapter().getItemCount() == added + 2);
        }

        punch.findViewById(R.id.btn_submit).performClick();
        Student.settle();
        DialogFragment confirm = (DialogFragment) punch.getSupportFragmentManager().findFragmentByTag("submit");
        confirm.getDialog().findViewById(R.id.btn_right).performClick();
        PunchReportActivity report = (PunchReportActivity) Student.next(punch);
        // the punch-in screen finished: the system destroys it (it leaves the event bus, where it would answer the next hand-in)
        punch.onDestroy();
        return report;
    }

    /** How many of the student's photos the report shows, once loaded. */
    private static int photosShown(PunchReportActivity report) {
        RecyclerView photos = report.findViewById(R.id.recycler_view_stu_answer);
        return Student.waitFor(photos::getAdapter).getItemCount();
    }
}
