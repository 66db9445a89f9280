/*
 * Sends five ids to the makeSelfAdapteHomework service call and reports the result to a
 * KnowledgeMapHomeworkView. The ids are packed into MakeSelfAdapteHomeworkRequest and sent through
 * NetWorks. An MvpDefaultObserver bound to mView then calls openHomework or
 * showError.
 */
package com.iflytek.app_student.modules.knowledge_map.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkRequest;
import com.iflytek.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapHomeworkView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class MakeSelfAdapteHomeworkPresenter extends BasePresenter<KnowledgeMapHomeworkView> {
    public MakeSelfAdapteHomeworkPresenter(KnowledgeMapHomeworkView mView) {
        super(mView);
    }


    /**
     * The ids are passed to the request in exactly this order. Swapping two String arguments still
     * compiles but sends the wrong values.
     */
    public void makeSelfAdapteHomework(String studentId, String subjectId, String bookId, String chapterId, String knowledgeId) {
        MakeSelfAdapteHomeworkRequest request = new MakeSelfAdapteHomeworkRequest(studentId, subjectId, bookId, chapterId, knowledgeId);
        NetWorks.getInstance()
                .commonSendRequest(ApiClient.getService().makeSelfAdapteHomework(request.getParams()))
                .subscribe(new MvpDefaultObserver<MakeSelfAdapteHomeworkResponse, KnowledgeMapHomeworkView>(mView) {
                    @Override
                    protected void onSuccess(MakeSelfAdapteHomeworkResponse response) {
                        mView.get().openHomework(response);
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        // Errors of every kind reach showError, and the
                        // exception is not passed along.
                        mView.get().showError();
                    }
                });
    }
}
