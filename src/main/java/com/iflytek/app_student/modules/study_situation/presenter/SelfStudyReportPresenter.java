/*
 * Loads one self-study report over the network and hands the outcome to the view. loadReport wraps
 * its arguments in a SelfStudyReportRequest and sends its params through the SelfStudyListService
 * report call via NetWorks.commonSendRequest. An MvpDefaultObserver built with the view receives
 * the result.
 */
package com.iflytek.app_student.modules.study_situation.presenter;

import com.iflytek.app_student.api.SelfStudyListService;
import com.iflytek.app_student.modules.study_situation.contract.SelfStudyReportView;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportRequest;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 自主学习报告
 */
public class SelfStudyReportPresenter extends BasePresenter<SelfStudyReportView> {

    public SelfStudyReportPresenter(SelfStudyReportView view) {
        super(view);
    }

    public void loadReport(String token, String hwId, String stuHwId) {
        SelfStudyReportRequest request = new SelfStudyReportRequest(token, hwId, stuHwId);
        // Each call sends a new request, and nothing here cancels an earlier one, so two calls can
        // both reach the view.
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(SelfStudyListService.class)
                        .getSelfStudyReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<SelfStudyReportResponse, SelfStudyReportView>(mView) {
                    @Override
                    protected void onSuccess(SelfStudyReportResponse response) {
                        // The view is read through mView.get(); success goes to showReport and
                        // failure to showError.
                        mView.get().showReport(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
