/*
 * Fetches one homework's big-question detail for a student and hands the outcome to a
 * BigQuestionDetailView. loadBigQuestionDetail turns the three ids into request params and sends
 * them through the shared NetWorks pipeline. The observer it subscribes routes start, success and
 * failure to the view.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.free_problem.contract.BigQuestionDetailView;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailRequest;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class BigQuestionDetailPresenter extends BasePresenter<BigQuestionDetailView> {

    public BigQuestionDetailPresenter(BigQuestionDetailView view) {
        super(view);
    }

    public void loadBigQuestionDetail(String hwId, String stuHwId, String stuId){
        BigQuestionDetailRequest request = new BigQuestionDetailRequest(hwId, stuHwId, stuId);
        // Unlike the sibling presenters, this observer is given a progress message and a true
        // flag: the observer shows the progress and dismisses it on success and on error alike.
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getBigQuestionDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<BigQuestionDetailResponse, BigQuestionDetailView>(mView,
                        "数据加载中", true) {
                    @Override
                    protected void onStart() {
                        mView.get().showLoading();
                    }

                    @Override
                    protected void onSuccess(BigQuestionDetailResponse response) {
                        mView.get().showBigQuestionDetail(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
