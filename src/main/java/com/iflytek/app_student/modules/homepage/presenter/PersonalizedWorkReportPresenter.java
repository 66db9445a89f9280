/*
 * Fetches a student's personalized homework report for one subject and semester and reports back
 * to the PersonalizedWorkReportView passed to the constructor.
 * GetIndividualizationWorkReportRequest packs the three ids, and its parameters go to
 * getPersonalizedWorkReport through NetWorks.commonSendRequest. The MvpDefaultObserver subscribed
 * to the result then calls onPersonalizedWorkReportLoaded or onPersonalizedWorkReportFailed on the
 * view obtained from mView.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.homepage.iview.PersonalizedWorkReportView;
import com.iflytek.app_student.modules.homepage.model.vo.GetIndividualizationWorkReportRequest;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class PersonalizedWorkReportPresenter extends BasePresenter<PersonalizedWorkReportView> {
    public PersonalizedWorkReportPresenter(PersonalizedWorkReportView personalizedWorkReportView) {
        super(personalizedWorkReportView);
    }

    public void loadPersonalizedWorkReport(String userId, String subjectId, String semesterId){
        // The ids are passed through as given; null or empty values are not rejected here and go
        // straight into the request parameters.
        GetIndividualizationWorkReportRequest request = new GetIndividualizationWorkReportRequest(userId, subjectId, semesterId);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getPersonalizedWorkReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<GetPersonalizedWorkReportResponse, PersonalizedWorkReportView>(mView) {
                    @Override
                    protected void onSuccess(GetPersonalizedWorkReportResponse response) {
                        // Success hands the whole response to the view unchanged, and failure
                        // hands over the ApiException as received.
                        mView.get().onPersonalizedWorkReportLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException error) {
                        mView.get().onPersonalizedWorkReportFailed(error);
                    }
                });
    }
}
