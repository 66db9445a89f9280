/*
 * Loads one subject's error causes and takes the view through a loading cycle. onStart signals the
 * start, and both success and error end the load before delivering their result, so onLoadStart
 * and onLoadEnd stay paired. The request carries the current token and the subject code, with no
 * question id.
 */
package com.iflytek.app_student.modules.wrong_book.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.app_student.modules.wrong_book.view.ErrorCauseView;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookRequest;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 * 消错：科目的错因列表
 */
public class ErrorCausePresenter extends BasePresenter<ErrorCauseView> {

    public ErrorCausePresenter(ErrorCauseView view) {
        super(view);
    }

    public void getErrorCauses(String subjectCode) {
        // The token is read from UserManager at call time, and the null fills the question id
        // slot.
        WrongBookRequest request = new WrongBookRequest(UserManager.INSTANCE.getToken(), subjectCode, null);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getErrorCauses(request.getParams()))
                .subscribe(new MvpDefaultObserver<ErrorCauseResponse, ErrorCauseView>(mView) {
                    @Override
                    protected void onStart() {
                        mView.get().onLoadStart();
                    }

                    @Override
                    protected void onSuccess(ErrorCauseResponse response) {
                        mView.get().onLoadEnd();
                        // The whole reply is passed on; the view digs out the nested list.
                        mView.get().showErrorCauses(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoadEnd();
                        // Loading is ended before the error is shown, matching the success path.
                        mView.get().showLoadError(e);
                    }
                });
    }
}
