package com.iflytek.app_student.modules.web;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Devices;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Homework done in a web page: each kind (sync-class, redo, overdue, personalized,
 * wrong-exercise) opens its page; the page asks the app for the token and a photo through the JS
 * bridge, hands the homework in and tells the app, which closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN, shadows = {Devices.CameraWithPicture.class, Devices.ImageFromFile.class},
        instrumentedPackages = Devices.OWN_SANDBOX)
public class WebHomeworkTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void eachKindOpensItsPageAndThePageUsesTheBridge() throws Exception {
        Devices.haveCamera();
        HomeActivity home = Student.login();
        assertEquals("redo.html", page(home, "stu-hw-1003"));
        assertEquals("OverdueWork.html", page(home, "stu-hw-1004"));
        assertEquals("personalize.html", page(home, "stu-hw-5001"));
        assertEquals("wrongExercises.html", page(home, "stu-hw-9001"));

        StudentJSWebActivity web = (StudentJSWebActivity) Student.openHomework(home, "stu-hw-1001", false);
        WebView view = web.findViewById(R.id.web_view);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://h5.example/learner/views/respondence/sync-class-topic.html?homeWorkId=hw-1001"));
        Object bridge = shadowOf(view).getJavascriptInterface(StudentJSWebActivity.JS_INTERFACE_NAME);
        String token = (String) Student.call(bridge, "getToken");
        assertEquals(UserManager.INSTANCE.getToken(), token);

        // the page asks for a photo of the working and gets it back uploaded
        Student.call(bridge, "takePhoto", "onPhoto");
        Devices.takePhoto(web);
        Devices.cropPhoto(web);
        String js = Student.waitFor(() -> {
            String last = shadowOf(view).getLastEvaluatedJavascript();
            return last != null && last.startsWith("onPhoto(") ? last : null;
        });
        JsonObject photo = new JsonParser().parse(new JsonParser().parse(js.substring(8, js.length() - 1)).getAsString()).getAsJsonObject();
        assertTrue(photo.get("url").getAsString().startsWith("https://files.example/file/get/"));

        // the page hands the homework in, then tells the app
        JsonObject passRate = Student.service("studentQualified").getAsJsonObject("result");
        String resources = "[{\"questionId\":\"q-1001-1\",\"resourceId\":\"" + photo.get("contextId").getAsString()
                + "\",\"resourcePath\":\"" + photo.get("url").getAsString() + "\",\"resourceType\":3,\"sortOrder\":1}]";
        String answer = post("https://homework-api.example/homework_middle_service/stuapp/submitStuHomework",
                "token=" + token + "&hwId=hw-1001&stuHwId=stu-hw-1001&hwType=1&resources=" + URLEncoder.encode(resources, "UTF-8")
                        + "&submitData=" + URLEncoder.encode("{\"hwType\":1}", "UTF-8"));
        assertEquals(200, new JsonParser().parse(answer).getAsJsonObject().get("code").getAsInt());
        Student.call(bridge, "submitSuccess");
        Student.waitFor(web::isFinishing);
        Student.waitFor(() -> Student.homework("stu-hw-1001").get("completeStatus").getAsInt() == 1);
        // nothing handed in can be scored (no paper): it waits for the teacher's marking, outside the pass rate
        assertEquals(1, Student.homework("stu-hw-1001").get("correctStatus").getAsInt());
        assertEquals(passRate, Student.service("studentQualified").getAsJsonObject("result"));
    }

    /** Opens the homework from the list; the name of the page its web screen loads. */
    private static String page(HomeActivity home, String stuHwId) {
        StudentJSWebActivity web = (StudentJSWebActivity) Student.openHomework(home, stuHwId, false);
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.example/learner/views/") && url.contains("stuHwId=" + stuHwId));
        web.finish();
        String path = url.substring(0, url.indexOf('?'));
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** What the page sends: a form POST to the homework service. */
    private static String post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
