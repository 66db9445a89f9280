/*
 * Loads the wrong book's subject list for the given token. Unlike the other presenters, the caller
 * supplies the token instead of UserManager, and only the list inside the reply reaches the view.
 */
package com.iflytek.app_student.modules.wrong_book.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookSubjectResponse;
import com.iflytek.app_student.modules.wrong_book.view.WrongBookView;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookRequest;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 错题本：有错题的科目
 */
public class WrongBookPresenter extends BasePresenter<WrongBookView> {

    public WrongBookPresenter(WrongBookView view) {
        super(view);
    }

    public void loadSubjects(String token) {
        // Subject and question id stay null; this query is keyed by the token only.
        WrongBookRequest request = new WrongBookRequest(token, null, null);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getWrongBookSubjects(request.getParams()))
                .subscribe(new MvpDefaultObserver<WrongBookSubjectResponse, WrongBookView>(mView) {
                    @Override
                    protected void onSuccess(WrongBookSubjectResponse response) {
                        // The list is passed on unchecked, so a reply without a result reaches
                        // showSubjects as null.
                        mView.get().showSubjects(response.getResult());
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
