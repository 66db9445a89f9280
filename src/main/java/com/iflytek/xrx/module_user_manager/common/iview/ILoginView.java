/*
 * A screen that logs in: the login starting, its answer, or the message of its failure.
 */
package com.iflytek.xrx.module_user_manager.common.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;

public interface ILoginView extends IAddPresenterView {
    void onLoginStart();

    void onLoginSuccess(LoginResponse response);

    void onLoginError(String errorMsg);
}
