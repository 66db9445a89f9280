/*
 * Reads the teacher's subjects with their textbook editions, to see whether the teacher still has
 * to choose them.
 */
package com.iflytek.xrx.module_user_manager.teacher.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.api.UserManagerService;
import com.iflytek.xrx.module_user_manager.teacher.iview.IGetSubjectPressView;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.SubjectPressResponse;

/**
 * Each request is reported to the view given to BasePresenter, reached through mView.get().
 */
public class GetSubjectPressPresenter extends BasePresenter<IGetSubjectPressView> {

    public GetSubjectPressPresenter(IGetSubjectPressView view) {
        super(view);
    }

    /**
     * Sends the token through NetWorks.commonSendRequest to UserManagerService's subject-press
     * request and subscribes. The view hears onGetBookListStart first, then onGetBookListReturn on
     * success or onGetBookListError on failure.
     */
    public void getSubjectPress(String token) {
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(UserManagerService.class)
                .getSubjectPress(token))
                .subscribe(new MvpDefaultObserver<SubjectPressResponse, IGetSubjectPressView>(mView) {
                    @Override
                    protected void onStart() {
                        // Runs when the subscription begins, before any result is delivered.
                        mView.get().onGetBookListStart();
                    }

                    @Override
                    protected void onSuccess(SubjectPressResponse response) {
                        // Only the result list is passed on, not the whole response. The list is
                        // not checked here, so the view gets the field exactly as the service
                        // filled it.
                        mView.get().onGetBookListReturn(response.result);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The whole ApiException goes to the view, unlike TeacherUserPresenter,
                        // which passes only its display message.
                        mView.get().onGetBookListError(e);
                    }
                });
    }
}
