/*
 * Loads the English report for a student, subject and semester and hands it to the
 * IEnglishReportView given at construction. loadEnglishReport wraps the ids in a
 * LoadEnglishReportRequest and sends its parameters with loadEnglishReport on the ApiClient
 * service through NetWorks. An MvpDefaultObserver then calls onEnglishReportLoaded with the
 * response or onEnglishReportFailed with the ApiException.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.homepage.iview.IEnglishReportView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportRequest;
import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class EnglishReportPresenter extends BasePresenter<IEnglishReportView> {
    public EnglishReportPresenter(IEnglishReportView iEnglishReportView) {
        super(iEnglishReportView);
    }
    public void loadEnglishReport(String studentId, String subjectId, String semesterId) {
        // No id is checked before sending, so empty or null values reach the request parameters as
        // they are.
        LoadEnglishReportRequest request = new LoadEnglishReportRequest(studentId, subjectId, semesterId);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().loadEnglishReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<LoadEnglishReportResponse, IEnglishReportView>(mView) {
                    @Override
                    protected void onSuccess(LoadEnglishReportResponse response) {
                        // The response goes to the view unchanged; reading the report fields is
                        // left to the view.
                        mView.get().onEnglishReportLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException error) {
                        mView.get().onEnglishReportFailed(error);
                    }
                });
    }
}
