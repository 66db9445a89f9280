/*
 * Logs a student or teacher in. login reports the login's answer to the screen, which goes on to
 * read the user. loginForStuSplash, the splash screen's login with the saved account, also reads
 * the student's details and keeps both in UserManager before it reports success, so the main
 * screen finds the user as after a login by hand.
 */
package com.iflytek.xrx.module_user_manager.common.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.api.UserManagerService;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;

public class LoginPresenter extends BasePresenter<ILoginView> {

    public LoginPresenter(ILoginView view) {
        super(view);
    }

    /**
     * Looks up the Retrofit service on each call rather than keeping it in a field.
     */
    private static UserManagerService service() {
        return ServiceManager.getInstance().getService(UserManagerService.class);
    }

    /**
     * Sends the login and hands the raw answer to the view; nothing is stored in UserManager or
     * the preferences here, so the screen must store it and read the user itself.
     */
    public void login(String loginName, String password, String roleType) {
        LoginRequest request = new LoginRequest(loginName, password, roleType, true);
        NetWorks.getInstance().commonSendRequest(service().login(request.getParams()))
                .subscribe(new MvpDefaultObserver<LoginResponse, ILoginView>(mView) {
                    @Override
                    protected void onStart() {
                        mView.get().onLoginStart();
                    }

                    @Override
                    protected void onSuccess(LoginResponse response) {
                        mView.get().onLoginSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoginError(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Makes two requests in a row: the login, then the student's details with the new token. The
     * view hears onLoginStart once, then a single success or error at the end.
     */
    public void loginForStuSplash(String loginName, String password, String roleType) {
        LoginRequest request = new LoginRequest(loginName, password, roleType, true);
        NetWorks.getInstance().commonSendRequest(service().login(request.getParams()))
                .subscribe(new MvpDefaultObserver<LoginResponse, ILoginView>(mView) {
                    @Override
                    protected void onStart() {
                        mView.get().onLoginStart();
                    }

                    @Override
                    protected void onSuccess(LoginResponse response) {
                        // Stored before the details are read, so if that second request fails the
                        // token stays in UserManager while the view gets onLoginError; this call
                        // also clears the manual-logout flag.
                        UserManager.INSTANCE.initLoginModel(response.result);
                        loadStudentUser(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoginError(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Subscribes without an onStart override, so the screen sees no second start callback.
     */
    private void loadStudentUser(final LoginResponse loginResponse) {
        NetWorks.getInstance().commonSendRequest(service().getStudentUser(loginResponse.result.getToken()))
                .subscribe(new MvpDefaultObserver<StudentUserResponse, ILoginView>(mView) {
                    @Override
                    protected void onSuccess(StudentUserResponse response) {
                        // Keeping the details before calling the view means the screen reached
                        // through onLoginSuccess already finds the student; this call also drops
                        // any teacher details.
                        UserManager.INSTANCE.initStudentUserModel(response.getResult());
                        mView.get().onLoginSuccess(loginResponse);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // This is the same callback as a failed login, so the view cannot tell
                        // which of the two steps failed.
                        mView.get().onLoginError(e.getDisplayMessage());
                    }
                });
    }
}
