/*
 * Fetches the subjects that have homework for a page that tabs homework by subject, and passes the
 * outcome to the view. loadWorkSubjects builds a request from the token and sends it through the
 * shared NetWorks pipeline. The observer routes success to showSubjects and failure to showError,
 * both on the view held in mView.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.homepage.iview.IStuWorkView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectRequest;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 按科目分页的作业页：加载有作业的科目
 */
public class StuWorkPresenter extends BasePresenter<IStuWorkView> {

    public StuWorkPresenter(IStuWorkView view) {
        super(view);
    }

    public void loadWorkSubjects(String token) {
        LoadWorkSubjectRequest request = new LoadWorkSubjectRequest(token);
        // The observer is given mView, so both callbacks reach the view this presenter was built
        // with. Each call sends a new request, and nothing cancels one still in flight.
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getWorkSubjects(request.getParams()))
                .subscribe(new MvpDefaultObserver<LoadWorkSubjectResponse, IStuWorkView>(mView) {
                    @Override
                    protected void onSuccess(LoadWorkSubjectResponse response) {
                        mView.get().showSubjects(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
