/*
 * Loads the corrected-homework detail for one student homework and reports it to a
 * CorrectHomeworkView. loadCorrectHomeworkDetail builds the params from the three ids and sends
 * them via NetWorks. The observer it subscribes calls showLoading at start, then
 * showCorrectHomework on success or showError on failure.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.free_problem.contract.CorrectHomeworkView;
import com.iflytek.app_student.modules.free_problem.model.request.CorrectHomeworkDetailRequest;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class CorrectHomeworkPresenter extends BasePresenter<CorrectHomeworkView> {

    public CorrectHomeworkPresenter(CorrectHomeworkView view) {
        super(view);
    }

    public void loadCorrectHomeworkDetail(String hwId, String stuHwId, String stuId){
        CorrectHomeworkDetailRequest request = new CorrectHomeworkDetailRequest(hwId, stuHwId, stuId);
        // This observer is built with only the view, with no progress message and no hideProgress
        // calls. Its success value is a CustomTopicResponse, the same type CustomTopicPresenter
        // delivers.
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getCorrectHomeworkDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<CustomTopicResponse, CorrectHomeworkView>(mView) {
                    @Override
                    protected void onStart() {
                        mView.get().showLoading();
                    }

                    @Override
                    protected void onSuccess(CustomTopicResponse response) {
                        mView.get().showCorrectHomework(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
