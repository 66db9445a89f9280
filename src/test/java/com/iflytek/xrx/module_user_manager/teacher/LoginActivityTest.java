/*
 * Drives the teacher login screen the way the student one is driven. It fills the username and
 * password, clicks login, and lets Await run the looper until the activity finishes or the
 * expected toast shows. A teacher account ends with a TeacherUserModel as the current user. A
 * student account is refused here, and the screen stays open.
 */
package com.iflytek.xrx.module_user_manager.teacher;

import android.widget.EditText;

import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.xrx.module_user_manager.Await;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    private static LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void teacherLogsInWithRole01() throws Exception {
        LoginActivity activity = login("wanglaoshi", "teach456");
        // Finishing marks a successful login; the user id and model type are checked only after
        // it.
        Await.until(activity::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("tea-3001", UserManager.INSTANCE.getUserId());
        assertTrue(UserManager.INSTANCE.getCurrentUserModel() instanceof TeacherUserModel);
    }

    @Test
    public void studentAccountIsRefusedOnTheTeacherScreen() throws Exception {
        LoginActivity activity = login("xiaoming", "study123");
        Await.until(() -> "账号无登录权限".equals(ShadowToast.getTextOfLatestToast()));
        // Only the refusal toast is waited for; the screen must still be open once it shows.
        assertFalse(activity.isFinishing());
    }
}
