/*
 * Loads a student's free-practice report and hands it to a FreeReportView. The request combines
 * the homework, student-homework and student ids with extraInfoVersion into params sent via
 * NetWorks. The observer maps start, success and failure to onLoading, onReportLoaded and
 * onReportError.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.free_problem.contract.FreeReportView;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportRequest;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class FreeReportPresenter extends BasePresenter<FreeReportView> {

    public FreeReportPresenter(FreeReportView view) {
        super(view);
    }

    //获取自由练习报告
    public void loadFreeReport(String hwId, String stuHwId, String stuId, String extraInfoVersion) {
        // extraInfoVersion goes into the request as a fourth field, the only input beyond the
        // three ids that the other presenters in this package take. This observer shows no
        // progress message of its own.
        FreeReportRequest request = new FreeReportRequest(hwId, stuHwId, stuId, extraInfoVersion);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getFreeReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<FreeReportResponse, FreeReportView>(mView) {
                    @Override
                    protected void onStart() {
                        mView.get().onLoading();
                    }

                    @Override
                    protected void onSuccess(FreeReportResponse response) {
                        mView.get().onReportLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onReportError(e);
                    }
                });
    }
}
