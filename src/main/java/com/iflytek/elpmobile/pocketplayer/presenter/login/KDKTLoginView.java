/*
 * Callbacks the login presenter uses to report login and logout results; each error carries a
 * module, a code and a message.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.login;

/**
 * 用于和 UI 交互
 *
 */

public interface KDKTLoginView {

    void onLoginSuccess();

    void onLoginError(String module, int errCode, String errMsg);

    void onLogoutSuccess();

    void onLogoutError(String module, int errCode, String errMsg);

}
