/*
 * Sends one correction for a wrong question, with the chosen causes, text and image data, using
 * the token read at call time. Unlike the other presenters it builds its observer with a progress
 * message and a flag, whose handling belongs to MvpDefaultObserver. Each outcome reaches the view
 * through its own callback.
 */
package com.iflytek.app_student.modules.wrong_book.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.app_student.modules.wrong_book.view.SubmitCorrectView;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookRequest;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 * 提交消错：错因、订正内容及图片
 */
public class SubmitPresenter extends BasePresenter<SubmitCorrectView> {

    public SubmitPresenter(SubmitCorrectView view) {
        super(view);
    }

    public void submitCorrect(String errorQuestionId, String errorCauses, String content, String imgContent) {
        // The five-argument constructor leaves subjectCode null.
        WrongBookRequest request = new WrongBookRequest(UserManager.INSTANCE.getToken(), errorQuestionId, errorCauses, content, imgContent);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().submitCorrect(request.getParams()))
                .subscribe(new MvpDefaultObserver<SubmitCorrectResponse, SubmitCorrectView>(mView, "正在提交", true) {
                    @Override
                    protected void onSuccess(SubmitCorrectResponse response) {
                        // The whole reply is passed on, so the view can read its info text.
                        mView.get().onSubmitSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onSubmitError(e);
                    }
                });
    }
}
