/*
 * Settings screen that shows the app's installed version name and logs the user out after a
 * confirmation dialog. layoutId supplies the layout, initView fills the version label, and
 * initEvent wires the back button and the logout button. Only the dialog's right button leads
 * anywhere: it runs logout, which clears the user, finishes the home screen, opens the login page
 * through the router and then closes this screen.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 * 设置：版本信息、退出登录
 */
public class SettingActivity extends BaseMvpActivity {

    /**
     * Router URI that logout hands to UIRouterManager to open the login page.
     */
    private static final String LOGIN_URI = "app_student://student_login";

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_setting;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TextView versionView = $(AppResources.id.tv_version);
        try {
            // The version name comes from the package manager's info for this app's own package
            // name.
            versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            // If the lookup throws, for example a NameNotFoundException, the label is blanked
            // instead of the screen crashing.
            versionView.setText("");
        }
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(AppResources.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-button dialog with the cancel button on the left and the confirm button on
                // the right.
                CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "确定要退出登录吗？", "取消", "退出");
                dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    // onLeftClicked is empty, so cancelling depends only on the dialog's own
                    // behaviour.
                    @Override
                    public void onLeftClicked() {
                    }

                    @Override
                    public void onRightClicked() {
                        logout();
                    }
                });
                // Shown as a dialog fragment through the support fragment manager under the tag
                // "logout".
                DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "logout");
            }
        });
    }

    /**
     * 退出登录：清除当前用户，回到登录页并关闭其它页面
     */
    private void logout() {
        UserManager.INSTANCE.logout(this);
        // The user is cleared before the login page opens. HomeActivity is finished explicitly
        // because finish() below closes only this screen.
        ActivityManager.getActivityManager().finishSpecifiedActivity(HomeActivity.class);
        UIRouterManager.getInstance().openUri(this, LOGIN_URI, null);
        finish();
    }
}
