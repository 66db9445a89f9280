/*
 * Runs the teacher sign-in screen, which chains three requests: login with role "01", then the
 * teacher profile, then, on a user's first use, the subject and textbook-press list. Each
 * presenter calls back into this activity, and every step stores its result in UserManager for the
 * next step. The first-use flag is read from SharedPreferences under a key built from the user id.
 * From the press list the code picks between the main screen and a book-binding screen. onCreate
 * closes the screen when it is not the root of its task.
 */
package com.iflytek.xrx.module_user_manager.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.special.BackDoorUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.common.presenter.LoginPresenter;
import com.iflytek.xrx.module_user_manager.teacher.iview.IGetSubjectPressView;
import com.iflytek.xrx.module_user_manager.teacher.iview.ITeacherUserView;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;
import com.iflytek.xrx.module_user_manager.teacher.presenter.GetSubjectPressPresenter;
import com.iflytek.xrx.module_user_manager.teacher.presenter.TeacherUserPresenter;

import java.util.List;

public class LoginActivity extends BaseMvpActivity implements ILoginView, IGetSubjectPressView, ITeacherUserView {
    /**
     * Role code sent with the login request and saved with the credentials.
     */
    private static final String ROLE_TYPE = "01";
    private boolean isActivityTaskRoot = true;
    private EditText et_username;
    private EditText et_password;
    private LoginPresenter mLoginPresenter;
    private LoadingDialog mLoadingDialog;
    private GetSubjectPressPresenter mGetSubjectPressPresenter;
    private TeacherUserPresenter mTeacherUserPresenter;


    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Clears every activity already in the task so this screen starts alone; this also passes the
     * task-root check in onCreate.
     */
    public static void startForBack(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.user_activity_login;
    }

    @Override
    public void initData() {
        mLoginPresenter = new LoginPresenter(this);
        mTeacherUserPresenter = new TeacherUserPresenter(this);
        mGetSubjectPressPresenter = new GetSubjectPressPresenter(this);
    }

    @Override
    public void initView() {

        // The same LayoutParams instance read here is passed back to setAttributes on every layout
        // change of the decor view.
        WindowManager.LayoutParams windown = getWindow().getAttributes();
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 布局变化时重新设置窗口属性
                getWindow().setAttributes(windown);
            }
        });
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

        // Both calls only write display metrics to the debug log and do not affect the layout.
        getDisplayInfomation();
        getDensity();

        et_username = (EditText) findViewById(AppResources.id.et_username);
        et_password = (EditText) findViewById(AppResources.id.et_password);
        LoginRequest model = LoginRequest.getLoginModelFromSp(this);
        if (model != null) {
            et_username.setText(model.getLoginName());
            et_password.setText(model.getPassword());
        }
    }

    /**
     * getSize gives the area available to the app, excluding system decorations, while getRealSize
     * gives the full panel; the same Point is reused, so the second call overwrites the first.
     */
    private void getDisplayInfomation() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Log.d(TAG, "the screen size is " + point.toString());
        getWindowManager().getDefaultDisplay().getRealSize(point);
        Log.d(TAG, "the screen real size is " + point.toString());
    }

    private void getDensity() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        Log.d(TAG, "Density is " + metric.density + " densityDpi is " + metric.densityDpi + " height: " + metric.heightPixels + " width: " + metric.widthPixels);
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
                        // Username is checked before password; the request is sent only when both
                        // are non-empty.
                        if (StringUtils.isEmpty(username)) {
                            ToastHelper.showToast(LoginActivity.this,
                                    "请输入用户名");
                        } else if (StringUtils.isEmpty(password)) {
                            ToastHelper.showToast(LoginActivity.this,
                                    "请输入密码");
                        } else {
                            mLoginPresenter.login(username, password, ROLE_TYPE);

                        }

                    }
                });
        // Password reset is opened as the teacher main route with query q=teacher_modify_pwd, not
        // as a screen of this module.
        $(AppResources.id.tv_forgot_pwd).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIRouterManager.getInstance().openUri(LoginActivity.this, "app_teacher://teacher_main?q=teacher_modify_pwd", null);
                    }
                });
        $(AppResources.id.iv_clear_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_username.setText("");
            }
        });
        $(AppResources.id.iv_clear_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_password.setText("");
            }
        });
        BackDoorUtils backDoorUtils = new BackDoorUtils();
        backDoorUtils.setBackDoorView(this, $(AppResources.id.iv_logo), $(AppResources.id.iv_user), $(AppResources.id.iv_password));

    }

    @Override
    public void onLoginStart() {
        // Built once and reused on retries; it cannot be dismissed by the user, so only the
        // callbacks close it.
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
        // Stores the login model, then starts the profile request with its token; the dialog stays
        // open until a later step closes it.
        LoginModel model = response.result;
        UserManager.INSTANCE.initLoginModel(model);
        mTeacherUserPresenter.getTeacherUser(model.getToken());
        LoginRequest loginModel = new LoginRequest(et_username.getText().toString(), et_password.getText().toString(), ROLE_TYPE, true);
        LoginRequest.saveLoginModel(this, loginModel);
        LoggerStatic.setUserId(model.getUserId());
    }

    @Override
    public void onLoginError(String err) {
        // Relies on onLoginStart having created the dialog; a null message falls back to the
        // generic login-failed string.
        mLoadingDialog.cancel();
        if (err == null) {
            err = getResources().getString(AppResources.string.user_login_failed);
        }
        ToastHelper.showToast(this, err);
    }

    @Override
    public void onTeacherUserStart() {

    }

    /**
     * The profile must be stored before the first-use lookup because the key uses UserManager's
     * user id.
     */
    @Override
    public void onTeacherUserSuccess(TeacherUserResponse response) {
        UserManager.INSTANCE.initTeacherUserModel(response.getResult());
        UploadHelper.updateUplaodStatus(UserManager.INSTANCE.getUserId());
        // For user id "123" the key is "123/firstUse"; a missing key counts as true, so a new user
        // goes on to fetch the subject list with the dialog still open.
        boolean mIsFirstUse = SharedPreferencesHelper.getBoolean(this, UserManager.INSTANCE.getUserId() + "/firstUse", true);
        if (mIsFirstUse) {
            mGetSubjectPressPresenter.getSubjectPress(UserManager.INSTANCE.getToken());
        } else {
            mLoadingDialog.cancel();
            jumpToMain();
        }
    }

    @Override
    public void onTeacherUserError(String err) {
        mLoadingDialog.cancel();
        if (err == null) {
            err = getResources().getString(AppResources.string.user_login_failed);
        }
        ToastHelper.showToast(this, err);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once when this screen is not the task root or was brought to the front of an
        // existing task.
        isActivityTaskRoot = isActivityTaskRoot();
        if (!isActivityTaskRoot) {
            finish();
        }
    }

    @Override
    public void onGetBookListStart() {

    }

    @Override
    public void onGetBookListReturn(List<SubjectPressModel> models) {
        mLoadingDialog.cancel();
        UserManager.INSTANCE.setSubjectPressModels(models);
        if (!CommonUtils.isEmpty(models)) {
            for (int i = 0; i < models.size(); i++) {
                List<SubjectPressModel.PressModel> mPressModels = models.get(i).getPressModels();
                for (int j = 0; j < mPressModels.size(); j++) {
                    if (mPressModels.get(j).isSelected()) {
                        jumpToMain();
                        return;
                    }
                }
            }
            // No press is selected anywhere: the book-binding route is opened and this activity is
            // not finished.
            ToastHelper.showToast(this, AppResources.string.user_login_success);
            UIRouterManager.getInstance().openUri(LoginActivity.this, "app_teacher://teacher_main?q=bind_book_version", null);
        } else {
            jumpToMain();
        }
    }

    /**
     * A failed subject-list request does not block sign-in; the teacher is sent to the main
     * screen.
     */
    @Override
    public void onGetBookListError(ApiException e) {
        mLoadingDialog.cancel();
        jumpToMain();
    }

    /**
     * Shared end of every main-screen path: toast, route, then finish so Back does not return
     * here.
     */
    private void jumpToMain() {
        ToastHelper.showToast(this, AppResources.string.user_login_success);
        UIRouterManager.getInstance().openUri(this, "app_teacher://teacher_main", null);
        finish();
    }

    /**
     * True only when this activity is the root of its task and its intent, if any, lacks
     * FLAG_ACTIVITY_BROUGHT_TO_FRONT.
     */
    private boolean isActivityTaskRoot() {
        return isTaskRoot() && (getIntent() == null || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0);
    }
}
