/*
 * Checks where the splash screen sends the app. With no saved login it opens the student login
 * screen. With saved credentials it logs in again by itself and opens the student main route.
 * splash builds the activity, runs the looper through Await until a start intent is queued, then
 * takes that intent. Credentials are saved with LoginRequest.saveLoginModel, and the server
 * started once for the class answers the re-login.
 */
package com.iflytek.xrx.module_user_manager.student;

import android.app.Application;
import android.content.Intent;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    /** Starts the splash screen as the launcher does and returns the screen it opens. */
    private static Intent splash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent queued so the get below can take it; the wait is needed because
        // the next screen is started only after the looper has run.
        Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutSavedLoginTheLoginScreenOpens() throws Exception {
        assertEquals(StudentLoginActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void savedLoginLogsInAgainByItself() throws Exception {
        LoginRequest.saveLoginModel(RuntimeEnvironment.getApplication(), new LoginRequest("xiaoming", "study123", "02", true));

        Intent next = splash();
        assertEquals("app_student://student_main", next.getDataString());
        assertEquals("stu-1001", UserManager.INSTANCE.getUserId());
        assertEquals("李小明", ((StudentUserModel) UserManager.INSTANCE.getCurrentUserModel()).getName());
    }

    @Test
    public void savedLoginIsNotUsedWhenTheServerRefusesItOrAfterLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The saved password does not match the account, so the re-login is refused and the login
        // screen opens.
        LoginRequest.saveLoginModel(app, new LoginRequest("xiaoming", "changed", "02", true));
        assertEquals(StudentLoginActivity.class.getName(), splash().getComponent().getClassName());

        LoginRequest.saveLoginModel(app, new LoginRequest("xiaoming", "study123", "02", true));
        // Valid credentials are saved first, so this shows that logout alone stops the splash from
        // reusing them.
        UserManager.INSTANCE.logout(app);
        assertEquals(StudentLoginActivity.class.getName(), splash().getComponent().getClassName());
    }
}
