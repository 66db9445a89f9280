/*
 * Exercises the student login screen by typing into its username and password fields and clicking
 * login. Each test then checks the toast, the started intent, the UserManager state and the saved
 * login. login only fills the fields and clicks. Tests that expect a server answer wait with Await
 * themselves. The empty-field cases are asserted at once, because they are refused before any
 * request.
 */
package com.iflytek.xrx.module_user_manager.student;

import android.content.Intent;
import android.widget.EditText;

import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.xrx.module_user_manager.Await;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.student.model.StudentUserModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class)
public class StudentLoginActivityTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    private static StudentLoginActivity login(String user, String password) {
        StudentLoginActivity activity = Robolectric.buildActivity(StudentLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void knownStudentGoesOnToTheStudentMainRoute() throws Exception {
        StudentLoginActivity activity = login("xiaoming", "study123");
        // The activity finishing marks a successful login, so the intent, toast and user state are
        // checked only after it.
        Await.until(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("app_student://student_main", next.getDataString());
        assertEquals("com.iflytek.app_student.modules.homepage.HomeActivity", next.getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("stu-1001", UserManager.INSTANCE.getUserId());
        assertEquals("初二(3)班", ((StudentUserModel) UserManager.INSTANCE.getCurrentUserModel()).getClazzName());
        // Reading the password back from shared preferences shows that a successful login saves
        // the credentials that the splash screen later reuses.
        assertEquals("study123", LoginRequest.getLoginModelFromSp(activity).getPassword());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        StudentLoginActivity activity = login("xiaoming", "wrong");
        Await.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
        // A refused login saves nothing, so reading the model back gives null.
        assertNull(LoginRequest.getLoginModelFromSp(activity));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        StudentLoginActivity activity = login("", "study123");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_username)).setText("xiaoming");
        ((EditText) activity.findViewById(R.id.et_password)).setText("");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // One toast per refused click and nothing else; no waiting is needed because neither click
        // reaches the network.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
