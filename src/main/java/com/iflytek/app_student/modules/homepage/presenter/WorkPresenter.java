/*
 * Loads the two datasets of the homework page together: the subjects that have homework and the
 * pass ranking. loadData sends two independent requests with the same token, each with its own
 * observer. They can finish in either order, and one failing does not affect the other. The view
 * gets onSubjectsLoaded or onLoadWorkFailed for the first, and onQualifiedLoaded or
 * onQualifiedFailed for the second.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.homepage.iview.WorkSubjectView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectRequest;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedRequest;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 作业页：加载有作业的科目及合格榜
 */
public class WorkPresenter extends BasePresenter<WorkSubjectView> {

    public WorkPresenter(WorkSubjectView view) {
        super(view);
    }

    public void loadData(String token) {
        LoadWorkSubjectRequest subjectRequest = new LoadWorkSubjectRequest(token);
        // The subject request reports only through the subject callbacks, so a failure here leaves
        // the ranking request untouched.
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getWorkSubjects(subjectRequest.getParams()))
                .subscribe(new MvpDefaultObserver<LoadWorkSubjectResponse, WorkSubjectView>(mView) {
                    @Override
                    protected void onSuccess(LoadWorkSubjectResponse response) {
                        mView.get().onSubjectsLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoadWorkFailed(e);
                    }
                });
        // Sent straight after the subject request without waiting for it. The view must therefore
        // handle the ranking arriving before or after the subjects.
        StudentQualifiedRequest qualifiedRequest = new StudentQualifiedRequest(token);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().studentQualified(qualifiedRequest.getParams()))
                .subscribe(new MvpDefaultObserver<StudentQualifiedResponse, WorkSubjectView>(mView) {
                    @Override
                    protected void onSuccess(StudentQualifiedResponse response) {
                        mView.get().onQualifiedLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onQualifiedFailed(e);
                    }
                });
    }
}
