/*
 * The student component: registers the student's main screen under app_student://student_main
 * (with the paths /que_list, /wrong_book, /learn and /do_homework?hwId&stuHwId&hwType that the
 * screen reads from its intent's data).
 */
package com.iflytek.app_student.applike;

import com.iflytek.icola.lib_router.router.IApplicationLike;
import com.iflytek.icola.lib_router.router.ui.BaseCompRouter;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;

public class StudentAppLike implements IApplicationLike {

    public static final String SCHEME = "app_student";
    public static final String HOST_MAIN = "student_main";

    private static final String HOME_ACTIVITY = "com.iflytek.app_student.modules.homepage.HomeActivity";

    @Override
    public void onCreate() {
        UIRouterManager.getInstance().registerUI(new BaseCompRouter() {
            {
                route(SCHEME, HOST_MAIN, HOME_ACTIVITY);
            }
        });
    }
}
