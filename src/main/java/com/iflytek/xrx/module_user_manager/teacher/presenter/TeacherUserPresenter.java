/*
 * Reads the signed-in teacher's details with the login's token.
 */
package com.iflytek.xrx.module_user_manager.teacher.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.api.UserManagerService;
import com.iflytek.xrx.module_user_manager.teacher.iview.ITeacherUserView;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;

/**
 * Each request is reported to the view given to BasePresenter, reached through mView.get().
 */
public class TeacherUserPresenter extends BasePresenter<ITeacherUserView> {

    public TeacherUserPresenter(ITeacherUserView view) {
        super(view);
    }

    /**
     * Sends the token through NetWorks.commonSendRequest to UserManagerService's teacher-user
     * request. The view hears onTeacherUserStart, then onTeacherUserSuccess or onTeacherUserError.
     */
    public void getTeacherUser(String token) {
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(UserManagerService.class)
                .getTeacherUser(token))
                .subscribe(new MvpDefaultObserver<TeacherUserResponse, ITeacherUserView>(mView) {
                    @Override
                    protected void onStart() {
                        mView.get().onTeacherUserStart();
                    }

                    @Override
                    protected void onSuccess(TeacherUserResponse response) {
                        // The whole response is handed over, so the view calls getResult() itself
                        // to reach the TeacherUserModel.
                        mView.get().onTeacherUserSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the exception's display message string reaches the view, so the
                        // view cannot inspect the error code.
                        mView.get().onTeacherUserError(e.getDisplayMessage());
                    }
                });
    }
}
