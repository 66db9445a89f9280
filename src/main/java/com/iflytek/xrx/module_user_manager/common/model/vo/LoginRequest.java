/*
 * A login: the user name, password and role ("02" student, "01" teacher) sent to the service. The
 * last login is kept in the app's preferences (the password only when it is to be remembered), so
 * the login screens fill it in and the splash screen can log in again by itself.
 */
package com.iflytek.xrx.module_user_manager.common.model.vo;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_utils.StringUtils;

public class LoginRequest extends BaseRequest {

    private static final String SP_NAME = "xrx_login";
    private static final String KEY_LOGIN_NAME = "login_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ROLE_TYPE = "role_type";

    private String loginName;
    private String password;
    private String roleType;
    /** 是否记住密码，不随请求发送 */
    private transient boolean rememberPassword;

    public LoginRequest(String loginName, String password, String roleType, boolean rememberPassword) {
        this.loginName = loginName;
        this.password = password;
        this.roleType = roleType;
        this.rememberPassword = rememberPassword;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public static void saveLoginModel(Context context, LoginRequest request) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LOGIN_NAME, request.loginName)
                .putString(KEY_PASSWORD, request.rememberPassword ? request.password : "")
                .putString(KEY_ROLE_TYPE, request.roleType)
                .apply();
    }

    /**
     * 上次登录的账号，没有时为 null
     */
    public static LoginRequest getLoginModelFromSp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String loginName = sp.getString(KEY_LOGIN_NAME, "");
        if (StringUtils.isEmpty(loginName)) {
            return null;
        }
        String password = sp.getString(KEY_PASSWORD, "");
        return new LoginRequest(loginName, password, sp.getString(KEY_ROLE_TYPE, ""), !StringUtils.isEmpty(password));
    }
}
