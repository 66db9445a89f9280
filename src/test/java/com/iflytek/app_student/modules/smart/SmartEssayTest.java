package com.iflytek.app_student.modules.smart;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Devices;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.homepage.SmartGuideActivity;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.SmartModifyActivity;
import com.iflytek.newclass.module_smart_marking.modules.report.SmartReportActivity;
import com.iflytek.newclass.module_smart_marking.modules.report.SmartResultActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A smart-marked essay: the guide, a photo of the essay, the text read from it, a wrong
 * word mended, handed in and marked; then the essay's report from the done list. The upload screen
 * shows the photo by its file URI, which Robolectric's image decoder doesn't read: ImageFromFile
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN, shadows = {Devices.CameraWithPicture.class, Devices.ImageFromFile.class},
        instrumentedPackages = Devices.OWN_SANDBOX)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartEssayTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    /** The first decode of a picture file sets up the native runtime; on an app thread (CropActivity decodes on two) it can abort. */
    @Before
    public void decodeOnceHere() throws java.io.IOException {
        java.io.File png = java.io.File.createTempFile("first", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.graphics.BitmapFactory.decodeFile(png.getPath());
    }

    @Test
    public void photoTextEditMarkAndReport() {
        Devices.haveCamera();
        HomeActivity home = Student.login();
        SmartGuideActivity guide = (SmartGuideActivity) Student.openHomework(home, "stu-hw-7001", false);
        TextView next = guide.findViewById(R.id.tv_next);
        Student.waitFor(() -> {
            next.performClick();
            return org.robolectric.Shadows.shadowOf(guide).peekNextStartedActivity() != null;
        });
        Devices.takePhoto(guide);
        Devices.cropPhoto(guide);

        // the photo is uploaded and read; the text comes up for checking
        Activity upload = Student.next(guide);
        SmartModifyActivity modify = (SmartModifyActivity) Student.next(upload);
        EditText content = modify.findViewById(R.id.et_content);
        String text = content.getText().toString();
        assertTrue(text, text.contains("My hometown is a small town") && !text.contains("ifly_fil"));
        content.setText(text.replace("remmember", "remember"));
        modify.findViewById(R.id.tv_submit).performClick();

        SmartResultActivity result = (SmartResultActivity) Student.next(modify);
        String score = ((TextView) result.findViewById(R.id.tv_score)).getText().toString();
        assertFalse(score.isEmpty());
        assertEquals(4, ((LinearLayout) result.findViewById(R.id.ll_lines)).getChildCount());
        start.Screens.tap(result.findViewById(R.id.tv_finish));
        JsonObject work = Student.homework("stu-hw-7001");
        assertEquals(1, work.get("completeStatus").getAsInt());
        // one misspelling left (beleive), four well-chosen words, 318 letters: 35 + 8 + 3 - 2
        assertEquals(44.0, work.get("stuScore").getAsDouble(), 0.01);

        // the essay's report from the done list: the marks from the service, with the class's figures
        SmartReportActivity report = (SmartReportActivity) Student.openHomework(home, "stu-hw-7001", true);
        Student.waitFor(() -> ((TextView) report.findViewById(R.id.tv_class_score)).getText().length() > 0);
        assertEquals("44", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(4, ((LinearLayout) report.findViewById(R.id.ll_lines)).getChildCount());
    }
}
