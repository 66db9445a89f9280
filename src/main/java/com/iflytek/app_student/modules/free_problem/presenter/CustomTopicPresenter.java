/*
 * Loads custom topics for one student homework and reports them to a CustomTopicView.
 * loadCustomTopic builds a CustomTopicRequest from the three ids and sends its params via
 * NetWorks. The observer it subscribes maps start to showLoading, success to showCustomTopic and
 * failure to showError.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.free_problem.contract.CustomTopicView;
import com.iflytek.app_student.modules.free_problem.model.request.CustomTopicRequest;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class CustomTopicPresenter extends BasePresenter<CustomTopicView> {

    public CustomTopicPresenter(CustomTopicView view) {
        super(view);
    }

    public void loadCustomTopic(String hwId, String stuHwId, String stuId){
        CustomTopicRequest request = new CustomTopicRequest(hwId, stuHwId, stuId);
        // The request object only supplies getParams, and the observer keeps no state of its own.
        // Each call to loadCustomTopic therefore starts an independent request, and the view gets
        // one loading signal per call.
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getCustomTopic(request.getParams()))
                .subscribe(new MvpDefaultObserver<CustomTopicResponse, CustomTopicView>(mView) {
                    @Override
                    protected void onStart() {
                        mView.get().showLoading();
                    }

                    @Override
                    protected void onSuccess(CustomTopicResponse response) {
                        mView.get().showCustomTopic(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
