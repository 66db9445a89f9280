package com.iflytek.app_student.modules.message;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 15: the messages the home screen fetched, read from the message list (which goes back
 * home); then the settings from the mine tab, and logging out back to the login screen.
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
        Student.waitFor(() -> DBUtil.getDaoSession().getMessageStudentEntityDao().count() == 2);
        home.findViewById(R.id.iv_message).performClick();
        MessageActivity messages = (MessageActivity) Student.next(home);
        RecyclerView list = Student.find(messages.findViewById(R.id.erv_container), RecyclerView.class);
        Student.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent back = Student.nextIntent(messages);
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        List<MessageStudentEntity> stored = DBUtil.getDaoSession().getMessageStudentEntityDao().loadAll();
        int viewed = 0;
        for (MessageStudentEntity m : stored) {
            viewed += m.getIsViewed() ? 1 : 0;
        }
        assertEquals(1, viewed);

        ((FragmentTabWidget) home.findViewById(R.id.ftw_tabs)).getChildAt(2).performClick();
        Student.settle();
        home.findViewById(R.id.rl_setting).performClick();
        SettingActivity settings = (SettingActivity) Student.next(home);
        settings.findViewById(R.id.btn_logout).performClick();
        Student.settle();
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("logout");
        confirm.getDialog().findViewById(R.id.btn_right).performClick();
        Intent login = Student.nextIntent(settings);
        assertEquals(StudentLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(UserManager.INSTANCE.getToken() == null || UserManager.INSTANCE.getToken().isEmpty());
    }
}
