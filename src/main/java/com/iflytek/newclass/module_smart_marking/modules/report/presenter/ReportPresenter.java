/*
 * Loads a homework report by chaining two requests through the smart-marking service: the
 * class-level report first, then the individual student report. Both stages fill one shared
 * ReportModel, so the view receives a single object only after both calls succeed. The class stage
 * supplies the average, maximum and full scores. The student stage adds the per-sentence details
 * and the student's own score. A failure in either request reaches the view as one error message
 * instead of a partial model.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.api.SmartMarkingService;
import com.iflytek.newclass.module_smart_marking.modules.report.model.ReportModel;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.ClassIcReportRequest;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.ClassIcReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.StuReportRequest;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.StuReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.report.view.ReportView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

public class ReportPresenter extends BasePresenter<ReportView>
{
    private ReportListener listener;
    private ReportLoader loader;

    public ReportPresenter(ReportView view)
    {
        super(view);
    }

    public void loadReport(String uri, String hwId, String stuHwId)
    {
        // Declared final so both anonymous callbacks can write into the same instance across the
        // two asynchronous stages.
        final ReportModel reportModel = new ReportModel();
        ClassIcReportRequest classIcReportRequest = new ClassIcReportRequest(uri, hwId);
        // flatMap starts the student request only after the class response arrives, and its result
        // replaces the class response as the value the observer receives.
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(SmartMarkingService.class).getClassIcReport(classIcReportRequest.getParams()))
                .flatMap(new Function<Result<ClassIcReportResponse>, ObservableSource<Result<StuReportResponse>>>()
                {
                    @Override
                    public ObservableSource<Result<StuReportResponse>> apply(Result<ClassIcReportResponse> classIcReportResponseResponse) throws Exception
                    {
                        // Reads the parsed body directly; an exception thrown here ends the stream
                        // with an error, and the student request is never sent.
                        if (classIcReportResponseResponse.isError()) {
                            return Observable.<Result<StuReportResponse>>error(classIcReportResponseResponse.error());
                        }
                        ClassIcReportResponse.ClassIcReportResult result = classIcReportResponseResponse.response().body().result;
                        reportModel.avgScore = result.avgScore;
                        reportModel.maxScore = result.maxScore;
                        reportModel.fullScore = result.fullScore;
                        StuReportRequest stuReportRequest = new StuReportRequest(stuHwId);
                        return NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(SmartMarkingService.class).getStuReport(stuReportRequest.getParams()));
                    }
                })
                .subscribe(new MvpDefaultObserver<StuReportResponse, ReportView>(mView)
                {
                    @Override
                    protected void onSuccess(StuReportResponse data)
                    {
                        // Completes the model with the second-stage fields; the three class-level
                        // scores were already set before this request was issued.
                        reportModel.mSmartResultModel = data.result.reportDetails;
                        reportModel.stuScore = data.result.stuScore;
                        mView.get().showReport(reportModel);
                    }

                    @Override
                    protected void onError(ApiException e)
                    {
                        mView.get().showError(e.getDisplayMessage());
                    }
                });
    }

}
