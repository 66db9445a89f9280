/*
 * Exercises the wrong-question book through a shared path, records. It logs in, switches to the
 * third tab, and opens the book. It then waits for three subjects, opens the first subject's web
 * page, and calls the page's correctWrongQuestion bridge method with a question id to reach that
 * question's correction list. The first test adds a correction to eq-1001, which already has one,
 * and reads the result back from the getCorrectRecords service. The second opens a first
 * correction for eq-1002.
 */
package com.iflytek.app_student.modules.wrong_book;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Devices;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.homepage.widget.FragmentTabWidget;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.modules.wrong_book.activity.StuCorrectActivity;
import com.iflytek.app_student.modules.wrong_book.activity.StuCorrectListActivity;
import com.iflytek.app_student.modules.wrong_book.activity.WrongBookActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wrong-question book from the mine tab: its subjects; a subject's page asks the app
 * to correct a question; the question's corrections, and a new one with an error cause, a note and
 * a photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN, shadows = {Devices.CameraWithPicture.class, Devices.ImageFromFile.class},
        instrumentedPackages = Devices.OWN_SANDBOX)
public class WrongBookTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    /** The mine tab, the wrong-question book, its first subject's page; the page asks to correct the question. */
    private static StuCorrectListActivity records(String errorQuestionId) throws Exception {
        // Each call logs in afresh, so each test starts from its own home screen.
        HomeActivity home = Student.login();
        ((FragmentTabWidget) home.findViewById(R.id.ftw_tabs)).getChildAt(2).performClick();
        // Lets the tab switch finish before the book's entry is looked up.
        Student.settle();
        home.findViewById(R.id.ll_error_book).performClick();
        WrongBookActivity book = (WrongBookActivity) Student.next(home);
        RecyclerView subjects = Student.find(book.findViewById(R.id.rv_wrong_book_subject), RecyclerView.class);
        // Waits for both the three subjects and a bound first row;
        // findViewHolderForAdapterPosition returns null until that row is laid out.
        Student.waitFor(() -> subjects.getAdapter().getItemCount() == 3 && subjects.findViewHolderForAdapterPosition(0) != null);
        subjects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_wrong_book_item1).performClick();

        // the subject's page (a web page) asks the app to correct one of its questions
        StudentJSWebActivity web = (StudentJSWebActivity) Student.next(book);
        WebView page = web.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("wrong-topic-main.html"));
        Object bridge = shadowOf(page).getJavascriptInterface(StudentJSWebActivity.JS_INTERFACE_NAME);
        // Calls the bridge method as the page's script would, passing the question id.
        Student.call(bridge, "correctWrongQuestion", errorQuestionId);
        // The correction list is started by the web screen, not by the book.
        return (StuCorrectListActivity) Student.next(web);
    }

    @Test
    public void subjectsThenCorrectAQuestion() throws Exception {
        Devices.haveCamera();
        StuCorrectListActivity records = records("eq-1001");
        RecyclerView earlier = Student.find(records.findViewById(R.id.ev_correct_list), RecyclerView.class);
        // One correction is already on record for this question.
        Student.waitFor(() -> earlier.getAdapter().getItemCount() == 1);

        // a new correction: a second cause besides the one chosen before, a note and a photo
        ViewGroup titleButtons = records.findViewById(R.id.ib_lly_right);
        // The last button in the title bar opens a new correction.
        titleButtons.getChildAt(titleButtons.getChildCount() - 1).performClick();
        StuCorrectActivity correct = (StuCorrectActivity) Student.next(records);
        ViewGroup causes = correct.findViewById(R.id.fl_error_cause);
        // Five causes are offered once they have loaded.
        Student.waitFor(() -> causes.getChildCount() == 5);
        causes.getChildAt(1).performClick();
        ((EditText) correct.findViewById(R.id.et_error_content)).setText("第二次订正：先去括号再合并同类项。");
        RecyclerView photos = Student.find(correct.findViewById(R.id.ev_imgs), RecyclerView.class);
        // The first photo slot, once bound, opens the camera for the photo taken and cropped
        // below.
        Student.waitFor(() -> photos.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.rl_container).performClick();
        Devices.takePhoto(correct);
        Devices.cropPhoto(correct);
        // Submit is clicked again on each try until the screen finishes, so it lands once the
        // screen accepts it.
        Student.waitFor(() -> {
            correct.findViewById(R.id.tv_correct_submit).performClick();
            return correct.isFinishing();
        });

        // The stored records, read back from the stub service rather than from the screen.
        JsonObject question = Student.service("getCorrectRecords", "errorQuestionId", "eq-1001").getAsJsonObject("result");
        // (under the list's heading)
        JsonArray causesChosen = question.getAsJsonArray("errorCauseList");
        // Three entries are stored; the ones at positions 1 and 2 are checked by their values.
        assertEquals(3, causesChosen.size());
        assertEquals("审题错误", causesChosen.get(1).getAsJsonObject().get("value").getAsString());
        assertEquals("计算失误", causesChosen.get(2).getAsJsonObject().get("value").getAsString());
        // newest first
        JsonObject added = question.getAsJsonArray("eqRevisedRecords").get(0).getAsJsonObject();
        assertEquals("第二次订正：先去括号再合并同类项。", added.get("text_content").getAsString());
        // img_content is a string holding a JSON array; parsed, it holds the one photo taken.
        assertEquals(1, new JsonParser().parse(added.get("img_content").getAsString()).getAsJsonArray().size());
    }

    /** A question never corrected before: its first correction opens, with every cause to choose. */
    @Test
    public void correctAQuestionForTheFirstTime() throws Exception {
        StuCorrectListActivity records = records("eq-1002");
        ViewGroup titleButtons = records.findViewById(R.id.ib_lly_right);
        // (the button answers once the question's records are there)
        StuCorrectActivity correct = (StuCorrectActivity) Student.build(Student.waitFor(() -> {
            titleButtons.getChildAt(titleButtons.getChildCount() - 1).performClick();
            return shadowOf(records).getNextStartedActivity();
        }));
        ViewGroup causes = correct.findViewById(R.id.fl_error_cause);
        // All five causes are offered, as none was chosen before.
        Student.waitFor(() -> causes.getChildCount() == 5);
    }
}
