/*
 * Wraps TICManager login and logout and forwards each result to the KDKTLoginView given at
 * construction. Neither method waits for the result. The view learns it later through the matching
 * success or error callback, and errors carry the SDK's module name, code and message unchanged.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.login;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICManager;

public class KDKTLoginPresenter {

    private KDKTLoginView KDKTLoginView;

    public KDKTLoginPresenter(KDKTLoginView KDKTLoginView) {
        this.KDKTLoginView = KDKTLoginView;
    }

    /**
     * 登录
     *
     * @param identifier 用户名
     * @param userSig    用户签名
     */
    public void login(String identifier, String userSig) {
        // identifier and userSig are passed straight through, with no check made here.
        TICManager.getInstance().login(identifier, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                KDKTLoginView.onLoginSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                KDKTLoginView.onLoginError(module, errCode, errMsg);
            }
        });
    }

    /**
     * 登出
     */
    public void logout() {
        // logout takes no arguments, so it acts on whatever session the shared TICManager
        // currently holds.
        TICManager.getInstance().logout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                KDKTLoginView.onLogoutSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                KDKTLoginView.onLogoutError(module, errCode, errMsg);
            }
        });
    }

}
