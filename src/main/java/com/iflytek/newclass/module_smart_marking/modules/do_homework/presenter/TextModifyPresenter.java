/*
 * Fetches the marking report for submitted essay text and forwards the outcome to ReportView. The
 * start callback fires from the observer's start hook rather than before the request is built.
 * Success hands over the whole response, and failure returns the caller's content instead of the
 * exception.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.api.SmartMarkingService;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.SmartContentRequest;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.ReportView;

/**
 * 获取提交后的作文批改结果
 */
public class TextModifyPresenter extends BasePresenter<ReportView> {

    public TextModifyPresenter(ReportView view) {
        super(view);
    }

    public void requestReport(int type, String stuHwId, String hwId, final String content, int index) {
        // No image address is sent: the report is requested with type, stuHwId, hwId and the text
        // alone.
        SmartContentRequest request = new SmartContentRequest(type, stuHwId, hwId, null, content);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(SmartMarkingService.class).getStuHwReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<StuHwReportResponse, ReportView>(mView) {
                    @Override
                    protected void onStart() {
                        // Runs when the observer starts, not when requestReport is entered.
                        mView.get().onSubmitStart();
                    }

                    @Override
                    protected void onSuccess(StuHwReportResponse response) {
                        mView.get().onReportResult(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The ApiException is dropped; the view only learns which content failed.
                        mView.get().onRequestFailed(content);
                    }
                });
    }
}
