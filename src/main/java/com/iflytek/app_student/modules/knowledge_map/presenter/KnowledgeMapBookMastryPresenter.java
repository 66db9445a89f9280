/*
 * Requests mastery data for one student's book, chapter and catalogue, then hands the result to a
 * KnowledgeMapBookMastryView. The ids go into KnowledgeMapBookMastryRequest, whose getParams feeds
 * the ApiClient call sent through NetWorks. The observer built with mView routes success and
 * failure back to the view.
 */
package com.iflytek.app_student.modules.knowledge_map.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryRequest;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapBookMastryView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class KnowledgeMapBookMastryPresenter extends BasePresenter<KnowledgeMapBookMastryView> {
    public KnowledgeMapBookMastryPresenter(KnowledgeMapBookMastryView mView) {
        super(mView);
    }


    /**
     * All four ids go into the request unchanged, and this method does not check them for null or
     * empty values.
     */
    public void getKnowledgeMapBookMastry(String studentId, String userBookId,
                                          String userBookChapterId, String catalogueId) {
        KnowledgeMapBookMastryRequest request = new KnowledgeMapBookMastryRequest(studentId, userBookId, userBookChapterId, catalogueId);
        NetWorks.getInstance()
                .commonSendRequest(ApiClient.getService().getKnowledgeMapBookMastry(request.getParams()))
                .subscribe(new MvpDefaultObserver<KnowledgeMapBookMastryResponse, KnowledgeMapBookMastryView>(mView) {
                    @Override
                    protected void onSuccess(KnowledgeMapBookMastryResponse knowledgeMapBookMastryResponse) {
                        // The response is forwarded as received, and the view decides how to read
                        // it.
                        mView.get().showBookMastry(knowledgeMapBookMastryResponse);
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        // Failures go to showLoadError, not showError, and the exception detail is
                        // dropped.
                        mView.get().showLoadError();
                    }
                });
    }
}
