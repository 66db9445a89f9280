/*
 * Loads the knowledge map's types and book list for one student and reports the outcome to a
 * KnowledgeMapView. The request object turns the student id into parameters, and ApiClient builds
 * the call. NetWorks.commonSendRequest wraps that call, and an MvpDefaultObserver tied to the
 * presenter's view forwards the result.
 */
package com.iflytek.app_student.modules.knowledge_map.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListRequest;
import com.iflytek.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class KnowledgeMapTypePresenter extends BasePresenter<KnowledgeMapView> {

    public KnowledgeMapTypePresenter(KnowledgeMapView mView) {
        super(mView);
    }

    /**
     * Each call sends a fresh request and nothing is cached. Calling it twice gives two requests
     * and two callbacks.
     */
    public void getKnowledgeMapTypeAndBooks(String studentId) {
        GetKnowledgeMapTypeAndBooksListRequest request = new GetKnowledgeMapTypeAndBooksListRequest(studentId);
        NetWorks.getInstance()
                .commonSendRequest(ApiClient.getService().getKnowledgeMapTypeAndBooksList(request.getParams()))
                .subscribe(new MvpDefaultObserver<GetKnowledgeMapTypeAndBooksListResponse, KnowledgeMapView>(mView) {
                    @Override
                    protected void onSuccess(GetKnowledgeMapTypeAndBooksListResponse response) {
                        mView.get().showTypesAndBooks(response);
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        // The ApiException is not passed on, so the view learns only that loading
                        // failed, not why.
                        mView.get().showLoadError();
                    }
                });
    }
}
