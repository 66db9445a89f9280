/*
 * Handles sign-in by login name and password, where a checkbox selects the CY login type, and by
 * authorisation through three social platforms via UmengShareHelpler; register and forgot-password
 * open web screens, register only after fetching a session id. Both login paths parse the response
 * into UserManager, save the account, then call enterAfterLogin. enterAfterLogin sends a parent
 * with no children to phone or child binding and everyone else to MainActivity, then finishes the
 * calling screen. The login-name field is prefilled from the intent or the last saved account,
 * including when the activity is reused through onNewIntent.
 */
package com.iflytek.elpmobile.apppocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.db.AccountStore;
import com.iflytek.elpmobile.apppocket.ui.register.WebForgotPwdActivity;
import com.iflytek.elpmobile.apppocket.ui.register.WebRegisterActivity;
import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.BindChildActivity;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录：账号密码（可选畅言账号）、QQ/微信/微博授权登录；注册与找回密码走网页。
 * 登录后家长尚未绑定学生时先去绑定（没有手机号的先绑定手机）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra that lets other screens prefill the login name.
     */
    public static final String KEY_LOGIN_NAME = "key_loginname";

    private EditText nameEdit;
    private EditText pwdEdit;
    private CheckBox cyCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameEdit = (EditText) findViewById(R.id.edit_login_name);
        pwdEdit = (EditText) findViewById(R.id.edit_login_pwd);
        cyCheck = (CheckBox) findViewById(R.id.check_cy_login);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_forgot_pwd).setOnClickListener(this);
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        findViewById(R.id.btn_login_wechat).setOnClickListener(this);
        findViewById(R.id.btn_login_weibo).setOnClickListener(this);
        fillLoginName(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refills from the new intent directly; getIntent() still returns the first intent because
        // setIntent is not called, and enterAfterLogin reads ACTIVITY_NAME from getIntent().
        fillLoginName(intent);
    }

    private void fillLoginName(Intent intent) {
        String name = intent.getStringExtra(KEY_LOGIN_NAME);
        // A missing or empty extra falls back to the last login name stored in AccountStore.
        if (TextUtils.isEmpty(name)) {
            name = ((AccountStore) AppEngine.getInstance().getDBManager().getTable("userpwd")).getLastLoginName();
        }
        nameEdit.setText(name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.btn_register) {
            register();
        } else if (id == R.id.btn_forgot_pwd) {
            WebForgotPwdActivity.start(this);
        } else if (id == R.id.btn_login_qq) {
            // Each social button passes the platform, the share type used for the install check,
            // and the message shown when the app is missing.
            otherLogin(SHARE_MEDIA.QQ, UmengShareHelpler.ShareType.QQ, "未安装QQ");
        } else if (id == R.id.btn_login_wechat) {
            otherLogin(SHARE_MEDIA.WEIXIN, UmengShareHelpler.ShareType.WX, "未安装微信");
        } else if (id == R.id.btn_login_weibo) {
            otherLogin(SHARE_MEDIA.SINA, UmengShareHelpler.ShareType.SINA, "未安装微博");
        }
    }

    private void login() {
        final String name = nameEdit.getText().toString().trim();
        final String pwd = pwdEdit.getText().toString();
        // The name is trimmed but the password is not, so a name of only spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            CustomToast.show(this, "请输入账号和密码", 2000);
            return;
        }
        // The type is taken from the checkbox at click time, and the same state is passed to
        // loginAndSaveUrl, so both agree.
        final String type = cyCheck.isChecked() ? LoginType.CY.getValue() : LoginType.ZX.getValue();
        mLoadingDialog.showLoading("正在登录...");
        AppEngine.getInstance().getNetworkManager().loginAndSaveUrl(this, name, pwd, cyCheck.isChecked(), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                mLoadingDialog.hideLoading();
                try {
                    UserManager.getInstance().parseUserInfo(response.toString());
                } catch (Exception e) {
                    // A response that fails to parse goes through this callback's own onFailed,
                    // which hides the dialog again and shows the message; the account is not saved
                    // and the error code is not used.
                    onFailed(7340033, "个人资料不全，请到示例网完善您的个人信息！");
                    return;
                }
                ((AccountStore) AppEngine.getInstance().getDBManager().getTable("userpwd")).saveAccount(name, pwd, type);
                UserManager.getInstance().saveUserAccountInfo(name, pwd, type);
                enterAfterLogin(LoginActivity.this);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mLoadingDialog.hideLoading();
                CustomToast.show(LoginActivity.this, errorMsg, 3000);
            }
        });
    }

    /**
     * 注册页需要注册会话的sid
     */
    private void register() {
        AppEngine.getInstance().getNetworkManager().getImageCode(this, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // Starts empty; if the result is not JSON the exception is printed and the page
                // opens with the empty sid, and a missing key also yields "" through optString.
                String sid = "";
                try {
                    sid = new JSONObject(String.valueOf(result)).optString("sid");
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                WebRegisterActivity.start(LoginActivity.this, sid);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(LoginActivity.this, errorMsg, 2000);
            }
        });
    }

    private void otherLogin(SHARE_MEDIA platform, UmengShareHelpler.ShareType shareType, String notInstalled) {
        // Checks that the platform app is installed before starting authorisation.
        if (!UmengShareHelpler.getInstance().isInstall(this, shareType)) {
            CustomToast.show(this, notInstalled, 2000);
            return;
        }
        // Clears any stored authorisation for the platform before a new verification starts.
        UmengShareHelpler.getInstance().deleteOauth(this, platform);
        UmengShareHelpler.getInstance().doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Null data or a missing uid is treated as failed authorisation.
                String uid = data == null ? null : data.get("uid");
                if (TextUtils.isEmpty(uid)) {
                    CustomToast.show(LoginActivity.this, "授权失败", 2000);
                    return;
                }
                // Tries "accessToken" first, then "access_token"; if both are missing the token
                // stays null and is passed on as is.
                String token = data.get("accessToken");
                if (TextUtils.isEmpty(token)) {
                    token = data.get("access_token");
                }
                // QQ maps to the QQ type and SINA to WEIBO; any other platform, here WEIXIN, maps
                // to WECHAT.
                String type = platform == SHARE_MEDIA.QQ ? LoginType.QQ.getValue()
                        : platform == SHARE_MEDIA.SINA ? LoginType.WEIBO.getValue() : LoginType.WECHAT.getValue();
                thirdPartyLogin(type, uid, token);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                CustomToast.show(LoginActivity.this, "授权失败", 2000);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                CustomToast.show(LoginActivity.this, "授权取消", 2000);
            }
        });
    }

    private void thirdPartyLogin(final String type, final String uid, String token) {
        mLoadingDialog.showLoading("正在登录...");
        AppEngine.getInstance().getNetworkManager().thirdPartyLogin(type, uid, token, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                mLoadingDialog.hideLoading();
                // Unlike the password path, this parse is not wrapped in try; the account is saved
                // with null name and password, and the platform uid is kept in the
                // "key_login_other_uid" preference.
                UserManager.getInstance().parseUserInfo(response.toString());
                UserManager.getInstance().saveUserAccountInfo(null, null, type);
                PreferenceUtils.putString("key_login_other_uid", uid);
                enterAfterLogin(LoginActivity.this);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mLoadingDialog.hideLoading();
                CustomToast.show(LoginActivity.this, errorMsg, 3000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share helper so authorisation returning from a platform app
        // can complete.
        UmengShareHelpler.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 登录后的去向：家长没有绑定学生时去绑定（无手机号先绑手机），否则进入主界面
     */
    public static void enterAfterLogin(Activity from) {
        // A parent with non-null parent info but a null or empty child list goes to binding: no
        // mobile number leads to BindPhoneActivity, otherwise BindChildActivity, both with
        // FROM_LOGIN as origin so the phone screen continues on to child binding. A parent whose
        // info is null, or anyone else, goes to MainActivity with the caller's ACTIVITY_NAME extra
        // and FLAG_ACTIVITY_CLEAR_TOP.
        Intent intent = new Intent();
        UserManager user = UserManager.getInstance();
        if (user.isParent() && user.getParentInfo() != null
                && (user.getParentInfo().getChildrens() == null || user.getParentInfo().getChildrens().isEmpty())) {
            intent.setClass(from, TextUtils.isEmpty(user.getParentInfo().getMobile())
                    ? BindPhoneActivity.class : BindChildActivity.class);
            intent.putExtra(BindChildActivity.ORIGIN_KEY, BindChildActivity.FROM_LOGIN);
        } else {
            intent.setClass(from, MainActivity.class);
            intent.putExtra(MainActivity.ACTIVITY_NAME, from.getIntent().getStringExtra(MainActivity.ACTIVITY_NAME));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        from.startActivity(intent);
        // The calling screen is finished in both branches, so back does not return to login.
        from.finish();
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
