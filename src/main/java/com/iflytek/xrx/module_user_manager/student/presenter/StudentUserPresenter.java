/*
 * Reads the signed-in student's details with the login's token.
 */
package com.iflytek.xrx.module_user_manager.student.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.api.UserManagerService;
import com.iflytek.xrx.module_user_manager.student.iview.IStudentUserView;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;

/**
 * Reports only to IStudentUserView and leaves UserManager unchanged, unlike loginForStuSplash, so
 * the screen must keep the answer itself.
 */
public class StudentUserPresenter extends BasePresenter<IStudentUserView> {

    public StudentUserPresenter(IStudentUserView view) {
        super(view);
    }

    /**
     * Each call sends its own request and subscribes anew, so two calls give two sets of
     * callbacks; the token is sent unchanged, even when empty.
     */
    public void getStudentUser(String token) {
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(UserManagerService.class)
                .getStudentUser(token))
                .subscribe(new MvpDefaultObserver<StudentUserResponse, IStudentUserView>(mView) {
                    @Override
                    protected void onStart() {
                        mView.get().onStudentUserStart();
                    }

                    @Override
                    protected void onSuccess(StudentUserResponse response) {
                        // Passes the whole response, so the view reads the model through
                        // getResult().
                        mView.get().onStudentUserSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the exception's display text reaches the view, not the ApiException
                        // itself, unlike IGetSubjectPressView's error callback.
                        mView.get().onStudentUserError(e.getDisplayMessage());
                    }
                });
    }
}
