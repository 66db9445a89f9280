/*
 * Fetches one wrong question's correction history and hands the view either the whole parsed reply
 * or the failure. It overrides no start hook, so it signals no loading start or end of its own.
 */
package com.iflytek.app_student.modules.wrong_book.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.app_student.modules.wrong_book.view.RecordView;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookRequest;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 * 消错：一道错题的消错记录
 */
public class RecordPresenter extends BasePresenter<RecordView> {

    public RecordPresenter(RecordView view) {
        super(view);
    }

    public void getCorrectRecords(String errorQuestionId) {
        // With the three-argument constructor the middle argument is the subject code, so null
        // here leaves it unset while the question id fills the third slot.
        WrongBookRequest request = new WrongBookRequest(UserManager.INSTANCE.getToken(), null, errorQuestionId);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getCorrectRecords(request.getParams()))
                .subscribe(new MvpDefaultObserver<CorrectRecordResponse, RecordView>(mView) {
                    @Override
                    protected void onSuccess(CorrectRecordResponse response) {
                        mView.get().showRecords(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
