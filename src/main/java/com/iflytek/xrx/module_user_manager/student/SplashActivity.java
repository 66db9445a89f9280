/*
 * Runs the student app's start-up: an update check first, then login and routing. onCreate starts
 * the check. A check error, no new version, a cancelled update, or an update that cannot start all
 * end in the same choice between finishing and calling dealLogin. dealLogin logs in either with
 * credentials passed from outside the app or with those cached from the last login. The login
 * callbacks then open a router page chosen by the business code, or the login screen.
 * DesktopReceiver relaunches this activity in a fresh task carrying those external credentials.
 */
package com.iflytek.xrx.module_user_manager.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.EncryptUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.UpdateActivity;
import com.iflytek.lib_update.UpdateFragment;
import com.iflytek.lib_update.iview.ICheckUpdateInfoView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;
import com.iflytek.lib_update.presenter.CheckUpdateInfoPresenter;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.common.presenter.LoginPresenter;

public class SplashActivity extends BaseMvpActivity implements UpdateFragment.UpdateDialogButtonClickListener,
        ICheckUpdateInfoView, ILoginView {

    /**
     * Role code sent with every splash login.
     */
    private static final String ROLE_TYPE = "02";

    private CheckUpdateInfoModel checkUpdateInfoModel;

    private UpdateFragment mUpdateFragment;

    /**
     * Destination code from an external launch: 1 to 4 pick a page in toBusinessPage, while 0 or
     * any other value opens the main page.
     */
    private int business = 0;
    /**
     * hwId, stuHwId and hwType are only read when business is 4, and they go into the homework
     * page URI.
     */
    private String hwId;
    private String stuHwId;
    private int hwType;
    /**
     * Set from isActivityTaskRoot whenever an update outcome is handled without the fromOut extra.
     */
    private boolean isActivityTaskRoot = true;

    /**
     * Created in initData; it must exist before any update callback or onNewIntent reaches
     * dealLogin.
     */
    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login waits for this check: no login starts until one of the update callbacks fires. The
        // version code is sent as text.
        new CheckUpdateInfoPresenter(this).getCheckUpdateInfo("STU01", String.valueOf(TDevice.getVersionCode()));
    }

    @Override
    public void onCheckUpdateInfoError(String errorMsg) {
        // An external launch always goes to login; otherwise the splash finishes when it is not
        // the root of a fresh task, so no second login starts on top of a running app.
        if (getIntent().hasExtra("fromOut")){
            dealLogin(getIntent());
        }else {
            isActivityTaskRoot = isActivityTaskRoot();
            if (!isActivityTaskRoot){
                finish();
            }else {
                dealLogin(getIntent());
            }
        }
    }

    @Override
    public void onNewVersion(CheckUpdateInfoModel model) {
        this.checkUpdateInfoModel = model;
        // The fragment is built once and reused; later calls show it again with the first model's
        // settings, while checkUpdateInfoModel takes the new model.
        if (mUpdateFragment == null) {
            mUpdateFragment = UpdateFragment.newInstance(model.updateDesc, model.versionName);
            // Not cancelable, so back presses and outside taps do not dismiss the dialog.
            mUpdateFragment.setCancelable(false);
            // For version code 10000, the title and version name are hidden and the ensure button
            // gets a fixed label.
            if (checkUpdateInfoModel.versionCode==10000){
                mUpdateFragment.setEnabledTitle(false);
                mUpdateFragment.setEnabledVersionName(false);
                mUpdateFragment.setEnsureString("升级为智学网");
            }else {
                mUpdateFragment.setEnabledTitle(true);
                mUpdateFragment.setEnabledVersionName(true);
                mUpdateFragment.setEnsureString("");
            }


            // Type 1 always disables cancel; every other type allows cancel unless the version
            // code is 10000.
            switch (model.updateType) {
                case 1:
                    mUpdateFragment.setCancelEnabled(false);
                    break;
                case 2:
                case 3:
                case 4:
                    mUpdateFragment.setCancelEnabled(checkUpdateInfoModel.versionCode != 10000);
                    break;
                default:
                    mUpdateFragment.setCancelEnabled(checkUpdateInfoModel.versionCode != 10000);
                    break;
            }
            mUpdateFragment.setUpdateDialogButtonClickListener(this);
        }

        DialogFragmentHelper.showFragmentDialog(mUpdateFragment, getSupportFragmentManager(), "update");
    }

    @Override
    public void onNoNewVersion(CheckUpdateInfoModel model) {
        if (getIntent().hasExtra("fromOut")){
            dealLogin(getIntent());
        }else {
            isActivityTaskRoot = isActivityTaskRoot();
            if (!isActivityTaskRoot){
                finish();
            }else {
                dealLogin(getIntent());
            }
        }



    }

    @Override
    public void onClickCancel() {
        if (getIntent().hasExtra("fromOut")){
            dealLogin(getIntent());
        }else {
            isActivityTaskRoot = isActivityTaskRoot();
            if (!isActivityTaskRoot){
                finish();
            }else {
                dealLogin(getIntent());
            }
        }
    }

    @Override
    public void onClickEnsure() {
        // Without a model no update can start, so the user is told and start-up continues as it
        // would on cancel.
        if (checkUpdateInfoModel == null) {
            ToastHelper.showToast(this, "新版本信息异常,请前往官网手动下载最新版本");
            if (getIntent().hasExtra("fromOut")){
                dealLogin(getIntent());
            }else {
                isActivityTaskRoot = isActivityTaskRoot();
                if (!isActivityTaskRoot){
                    finish();
                }else {
                    dealLogin(getIntent());
                }
            }
        } else {
            switch (checkUpdateInfoModel.updateType) {
                case 1:
                    int versionCode = checkUpdateInfoModel.versionCode;
                    String versionName = checkUpdateInfoModel.versionName;
                    // Version code 10000 shows a fixed name instead of the app's own name.
                    String packageName = checkUpdateInfoModel.versionCode == 10000 ? "智学" : TDevice.getAppName(this);
                    String packageIconUrl = checkUpdateInfoModel.versionCode == 10000 ? null : null;
                    // Type 1 always starts the update with the last flag set to true, then the
                    // splash finishes without logging in.
                    UpdateActivity.start(this, 2, versionCode, versionName, packageName, true);
                    finish();
                    break;
                case 2:
                case 3:
                case 4:
                    // Types 2 to 4 pass true as the last flag only for version code 10000.
                    UpdateActivity.start(this, 2,
                            checkUpdateInfoModel.versionCode,
                            checkUpdateInfoModel.versionName,
                            checkUpdateInfoModel.versionCode == 10000 ? "智学" : TDevice.getAppName(this),
                            checkUpdateInfoModel.versionCode == 10000);
                    finish();
                    break;
                default:
                    // Unknown update types are handled like a missing model.
                    ToastHelper.showToast(this, "新版本信息异常,请前往官网手动下载最新版本");
                    if (getIntent().hasExtra("fromOut")){
                        dealLogin(getIntent());
                    }else {
                        isActivityTaskRoot = isActivityTaskRoot();
                        if (!isActivityTaskRoot){
                            finish();
                        }else {
                            dealLogin(getIntent());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Works on the passed intent rather than getIntent(), so onNewIntent can hand in a newer
     * intent; the update callbacks pass the original.
     */
    private void dealLogin(Intent intent) {
        if (intent.hasExtra("fromOut")) {
            // External credentials arrive RC4-encrypted with EncryptUtil.ENCRYPT_KEY and are
            // decrypted before use.
            String username = EncryptUtil.decryRC4(intent.getStringExtra("username"), EncryptUtil.ENCRYPT_KEY);
            String password = EncryptUtil.decryRC4(intent.getStringExtra("password"), EncryptUtil.ENCRYPT_KEY);
            business = intent.getIntExtra("business", 0);
            if (business==4){
                hwId = intent.getStringExtra("hwId");
                stuHwId = intent.getStringExtra("stuHwId");
                hwType = intent.getIntExtra("hwType",0);
            }
            // If a session exists for the same login name, routing happens at once without a new
            // login; a different name logs the current user out first, so the new login replaces
            // the session.
            if (UserManager.INSTANCE.isLogin()) {
                if (LoginRequest.getLoginModelFromSp(this).getLoginName().equals(username)) {
                    toBusinessPage();
                } else {
                    UserManager.INSTANCE.logout(getAppContext());
                    mLoginPresenter.loginForStuSplash(username, password, ROLE_TYPE);
                }
            } else {
                mLoginPresenter.loginForStuSplash(username, password, ROLE_TYPE);
            }
        } else {
            // Auto-login needs a cached name and password and no manual logout; otherwise the
            // login screen opens after a 2 second delay, which keeps the splash visible that long.
            LoginRequest loginRequest = LoginRequest.getLoginModelFromSp(this);
            if (loginRequest != null
                    && !StringUtils.isEmpty(loginRequest.getLoginName())
                    && !StringUtils.isEmpty(loginRequest.getPassword())
                    && !UserManager.INSTANCE.isManualLogout(getAppContext())) {
                String userName = loginRequest.getLoginName();
                String password = loginRequest.getPassword();
                mLoginPresenter.loginForStuSplash(userName, password, ROLE_TYPE);
            } else {
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StudentLoginActivity.start(SplashActivity.this);
                        finish();
                    }
                }, 2000);
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        mLoginPresenter = new LoginPresenter(this);
    }

    @Override
    public void initView() {
        // From Lollipop on, the layout extends under the status and navigation bars and the status
        // bar is transparent, so the splash fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginSuccess(LoginResponse user) {
        // Upload status is updated for the newly logged-in user id before leaving the splash.
        UploadHelper.updateUplaodStatus(UserManager.INSTANCE.getUserId());
        toBusinessPage();
    }

    private void toBusinessPage(){
        switch (business){
            case 1:
                UIRouterManager.getInstance().openUri(this,"app_student://student_main/que_list",null);
                break;
            case 2:
                UIRouterManager.getInstance().openUri(this,"app_student://student_main/wrong_book",null);
                break;
            case 3:
                UIRouterManager.getInstance().openUri(this,"app_student://student_main/learn",null);
                break;
            case 4:
                UIRouterManager.getInstance().openUri(this,"app_student://student_main/do_homework?hwId="+hwId+"&stuHwId="+stuHwId+"&hwType="+hwType,null);
                break;
            default:
                UIRouterManager.getInstance().openUri(this,"app_student://student_main",null);
        }
        // The splash always finishes after routing, so back does not return to it.
        finish();
    }

    @Override
    public void onLoginError(String errorMsg) {
        // Any login failure, including a failed external login, falls back to the manual login
        // screen.
        StudentLoginActivity.start(this);
        finish();
    }

    private boolean isActivityTaskRoot() {
        // True only when this activity is the root of its task and its intent is absent or lacks
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT; a splash launched onto an existing task therefore
        // finishes.
        return isTaskRoot() && ((getIntent() == null) || (getIntent() != null && ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() still returns the first intent here, so the fromOut checks elsewhere keep
        // using it; only dealLogin sees the new intent, and no update check runs for it.
        super.onNewIntent(intent);
        dealLogin(intent);
    }

    /**
     * Turns an outside broadcast into a splash launch; NEW_TASK with CLEAR_TASK replaces any
     * existing task, so the splash starts as its root and passes isActivityTaskRoot.
     */
    public static class DesktopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent splashIntent = new Intent();
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            splashIntent.setClass(context, SplashActivity.class);
            // putExtra stores the key even when the broadcast has no fromOut value, so every
            // launch from here takes the external branch of dealLogin.
            splashIntent.putExtra("fromOut", intent.getStringExtra("fromOut"));
            // Credentials are forwarded still encrypted, and dealLogin decrypts them.
            splashIntent.putExtra("username", intent.getStringExtra("username"));
            splashIntent.putExtra("password", intent.getStringExtra("password"));
            // A missing business extra defaults to 1 here, the que_list page, unlike the 0 default
            // that dealLogin uses.
            splashIntent.putExtra("business", intent.getIntExtra("business",1));
            //作业模块
            splashIntent.putExtra("hwId", intent.getStringExtra("hwId"));
            splashIntent.putExtra("stuHwId", intent.getStringExtra("stuHwId"));
            splashIntent.putExtra("hwType", intent.getIntExtra("hwType",0));
            context.startActivity(splashIntent);
        }
    }
}
