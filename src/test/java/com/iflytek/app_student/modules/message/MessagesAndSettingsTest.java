/*
 * Walks one session from messages to logout. Login makes the home screen store two messages in the
 * local database. The first message in the list is then tapped, which must start the home activity
 * and mark exactly one stored message viewed. The mine tab must show five entries, each with its
 * expected text and a nonzero height. Logging out through settings and its confirm dialog must
 * open the login screen and leave the token null or empty.
 */
package com.iflytek.app_student.modules.message;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.homepage.SettingActivity;
import com.iflytek.app_student.modules.homepage.widget.FragmentTabWidget;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.student.StudentLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The messages the home screen fetched, read from the message list (which goes back
 * home); then the mine tab's entries with their words, the settings tapped from there, and
 * logging out back to the login screen, on a phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
public class MessagesAndSettingsTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void readAMessageThenLogOut() {
        HomeActivity home = Student.login();
        // The wait reads the message table rather than the screen, so it ends once both messages
        // are stored.
        Student.waitFor(() -> DBUtil.getDaoSession().getMessageStudentEntityDao().count() == 2);
        Screens.tap(home.findViewById(R.id.iv_message));
        MessageActivity messages = (MessageActivity) Student.next(home);
        RecyclerView list = Student.find(messages.findViewById(R.id.erv_container), RecyclerView.class);
        // The wait also requires a view holder at position 0, so the row is laid out before it is
        // clicked; an item count alone does not guarantee that.
        Student.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent back = Student.nextIntent(messages);
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // All stored messages are loaded and their viewed flags summed. One tap must mark exactly
        // one, so marking both would give 2.
        List<MessageStudentEntity> stored = DBUtil.getDaoSession().getMessageStudentEntityDao().loadAll();
        int viewed = 0;
        for (MessageStudentEntity m : stored) {
            viewed += m.getIsViewed() ? 1 : 0;
        }
        assertEquals(1, viewed);

        Screens.tap(((FragmentTabWidget) home.findViewById(R.id.ftw_tabs)).getChildAt(2));
        Student.settle();
        // The two arrays pair by index; a new entry needs its id and its text at the same
        // position.
        int[] entries = {R.id.ll_error_book, R.id.ll_study_report, R.id.rl_correcting_task, R.id.rl_message, R.id.rl_setting};
        String[] words = {"错题本", "学习报告", "批改任务", "消息", "设置"};
        for (int i = 0; i < entries.length; i++) {
            TextView entry = home.findViewById(entries[i]);
            assertEquals(words[i], entry.getText().toString());
            // isShown requires the view and its ancestors to be visible; the height check also
            // rejects an entry laid out with no room on this screen.
            assertTrue(words[i] + " is shown", entry.isShown() && entry.getHeight() > 0);
        }
        Screens.tap(home.findViewById(R.id.rl_setting));
        SettingActivity settings = (SettingActivity) Student.next(home);
        Screens.tap(settings.findViewById(R.id.btn_logout));
        Student.settle();
        // The confirm dialog is found by its tag, after settling has let it be added.
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("logout");
        confirm.getDialog().findViewById(R.id.btn_right).performClick();
        // The intent started after confirming must target the login activity.
        Intent login = Student.nextIntent(settings);
        assertEquals(StudentLoginActivity.class.getName(), login.getComponent().getClassName());
        // Either a null or an empty token counts as logged out.
        assertTrue(UserManager.INSTANCE.getToken() == null || UserManager.INSTANCE.getToken().isEmpty());
    }
}
