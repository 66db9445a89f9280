/*
 * The user-manager component: registers its login screens, app_student://student_login for the
 * student and app_teacher://teacher_login for the teacher.
 */
package com.iflytek.xrx.module_user_manager.applike;

import com.iflytek.icola.lib_router.router.IApplicationLike;
import com.iflytek.icola.lib_router.router.ui.BaseCompRouter;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;

public class UserAppLike implements IApplicationLike {

    @Override
    public void onCreate() {
        UIRouterManager.getInstance().registerUI(new BaseCompRouter() {
            {
                route("app_student", "student_login", "com.iflytek.xrx.module_user_manager.student.StudentLoginActivity");
                route("app_teacher", "teacher_login", "com.iflytek.xrx.module_user_manager.teacher.LoginActivity");
            }
        });
    }
}
