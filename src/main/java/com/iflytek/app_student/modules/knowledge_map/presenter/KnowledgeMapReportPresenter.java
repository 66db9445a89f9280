/*
 * Fetches the answer report for one catalogue and knowledge point and delivers it to a
 * KnowledgeMapReportView. The two ids form a KnowledgeMapReportRequest, whose parameters drive the
 * ApiClient call through NetWorks. The observer created with mView then calls showReport or
 * showReportError.
 */
package com.iflytek.app_student.modules.knowledge_map.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportRequest;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapReportView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class KnowledgeMapReportPresenter extends BasePresenter<KnowledgeMapReportView> {
    public KnowledgeMapReportPresenter(KnowledgeMapReportView mView) {
        super(mView);
    }


    /**
     * No student id is sent here: the request carries only catalogueId and knowledgeId.
     */
    public void getKnowledgeMapReport(String catalogueId, String knowledgeId) {
        KnowledgeMapReportRequest request = new KnowledgeMapReportRequest(catalogueId, knowledgeId);
        NetWorks.getInstance()
                .commonSendRequest(ApiClient.getService().getKnowledgeMapReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<KnowledgeMapReportResponse, KnowledgeMapReportView>(mView) {
                    @Override
                    protected void onSuccess(KnowledgeMapReportResponse response) {
                        mView.get().showReport(response);
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        // Every ApiException leads to the same callback, and its details are
                        // ignored.
                        mView.get().showReportError();
                    }
                });
    }
}
