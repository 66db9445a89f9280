/*
 * Runs the student sign-in screen, which logs in with role "02" and then loads the student's
 * profile before opening the main screen. The login button checks that both fields are filled and
 * passes them to LoginPresenter. On login success it stores the login model in UserManager, asks
 * StudentUserPresenter for the profile using the returned token, and saves the typed credentials.
 * Both presenters report back through the ILoginView and IStudentUserView callbacks below. One
 * loading dialog opens at login start and stays up across both requests until the profile succeeds
 * or either request fails.
 */
package com.iflytek.xrx.module_user_manager.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.special.BackDoorUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.common.presenter.LoginPresenter;
import com.iflytek.xrx.module_user_manager.student.iview.IStudentUserView;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;
import com.iflytek.xrx.module_user_manager.student.presenter.StudentUserPresenter;

public class StudentLoginActivity extends BaseMvpActivity implements
        ILoginView, IStudentUserView {
    /**
     * Role code sent with every login request and saved with the credentials, so the saved record
     * is tagged as a student login.
     */
    private static final String ROLE_TYPE = "02";
    private static final String STU_TOKEN = "token";
    private static final String EXTRA_ENVIRONMENT = "extra_environment";
    private boolean isActivityTaskRoot = true;
    private EditText et_username;
    private EditText et_password;
    private LoginPresenter mLoginPresenter;
    private LoadingDialog mLoadingDialog;
    private StudentUserPresenter mStudentUserPresenter;


    public static void start(Context context) {
        Intent intent = new Intent(context, StudentLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity already in the task, so this screen becomes
     * the only one and Back leaves the app instead of returning to them.
     */
    public static void startForBack(Context context) {
        Intent intent = new Intent(context, StudentLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.user_activity_login;
    }

    /**
     * Both presenters get this activity as their view; the login button handler and onLoginSuccess
     * use them without a null check.
     */
    @Override
    public void initData() {
        mLoginPresenter = new LoginPresenter(this);
        mStudentUserPresenter = new StudentUserPresenter(this);
    }

    @Override
    public void initView() {
        // The translucent flags are cleared because setStatusBarColor has no effect while
        // FLAG_TRANSLUCENT_STATUS is set; with the layout flags, content is drawn under a
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(
                    // 取消设置透明状态栏
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            |
                            // 取消设置透明导航栏
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 设置透明状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        et_username = (EditText) findViewById(AppResources.id.et_username);
        et_password = (EditText) findViewById(AppResources.id.et_password);
        // Pre-fills the fields from the credentials saved after the last successful login; a null
        // result leaves both fields empty.
        LoginRequest model = LoginRequest.getLoginModelFromSp(this);
        if (model != null) {
            et_username.setText(model.getLoginName());
            et_password.setText(model.getPassword());
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        findViewById(AppResources.id.btn_login).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String username = et_username.getText().toString();
                        String password = et_password.getText().toString();
                        // Username is checked first, so with both fields empty only the username
                        // prompt appears; a request is sent only when both are non-empty.
                        if (StringUtils.isEmpty(username)) {
                            ToastHelper.showToast(StudentLoginActivity.this,
                                    "请输入用户名");
                        } else if (StringUtils.isEmpty(password)) {
                            ToastHelper.showToast(StudentLoginActivity.this,
                                    "请输入密码");
                        } else {
                            mLoginPresenter.login(username, password, ROLE_TYPE);

                        }

                    }
                });
        // Students cannot reset a password here; the link only shows a toast telling them to ask a
        // teacher.
        $(AppResources.id.tv_forgot_pwd).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastHelper.showToast(StudentLoginActivity.this,
                                "请联系老师重置密码");
                    }
                });
        $(AppResources.id.iv_clear_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_password.setText("");
            }
        });
        $(AppResources.id.iv_clear_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_username.setText("");
            }
        });
        BackDoorUtils backDoorUtils = new BackDoorUtils();
        backDoorUtils.setBackDoorView(this,$(AppResources.id.iv_logo),$(AppResources.id.iv_user),$(AppResources.id.iv_password));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private boolean isActivityTaskRoot() {
        return isTaskRoot() && (getIntent() == null || (getIntent()
                .getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0);
    }

    /**
     * Builds the dialog on the first attempt and reuses it on later ones; it cannot be dismissed
     * by the user, so only the callbacks below close it.
     */
    @Override
    public void onLoginStart() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false).setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle("正在登录...");
        mLoadingDialog.show();
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        // The dialog is left open here because the profile request started below still has to
        // finish; the credentials are read from the fields again, not from the values that were
        // submitted.
        LoginModel model = response.result;
        UserManager.INSTANCE.initLoginModel(model);
        mStudentUserPresenter.getStudentUser(model.getToken());
        LoginRequest loginModel = new LoginRequest(et_username.getText().toString(), et_password.getText().toString(), ROLE_TYPE, true);
        LoginRequest.saveLoginModel(this,loginModel);
        LoggerStatic.setUserId(model.getUserId());
    }

    @Override
    public void onLoginError(String err) {
        // Relies on onLoginStart having created mLoadingDialog; a null message is replaced by the
        // generic login-failed string.
        mLoadingDialog.cancel();
        if (err == null) {
            err = getResources().getString(AppResources.string.user_login_failed);
        }
        ToastHelper.showToast(this, err);
    }

    @Override
    public void onStudentUserStart() {

    }

    /**
     * Final step of a successful sign-in: the profile is stored, the student main route is opened,
     * and the upload status is updated for the user id now held by UserManager. The screen then
     * finishes so Back does not return to it.
     */
    @Override
    public void onStudentUserSuccess(StudentUserResponse response) {
        mLoadingDialog.cancel();
        UserManager.INSTANCE.initStudentUserModel(response.getResult());
        ToastHelper.showToast(this, AppResources.string.user_login_success);
        UIRouterManager.getInstance().openUri(this, "app_student://student_main", null);
        UploadHelper.updateUplaodStatus(UserManager.INSTANCE.getUserId());
        finish();
    }

    @Override
    public void onStudentUserError(String err) {
        // A profile failure uses its own fallback message; the login model and credentials saved
        // in onLoginSuccess are kept.
        mLoadingDialog.cancel();
        if (err == null) {
            err = getResources().getString(AppResources.string.user_login_failed_init_error);
        }
        ToastHelper.showToast(this, err);
    }
}
