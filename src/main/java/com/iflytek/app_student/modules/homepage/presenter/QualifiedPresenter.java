/*
 * Sends one request built from a student id to studentQualified and hands the outcome to the
 * QualifiedView passed to the constructor. The StudentQualifiedRequest supplies the parameters and
 * NetWorks.commonSendRequest issues the call. An MvpDefaultObserver then forwards a
 * StudentQualifiedResponse to onQualifiedLoaded or an ApiException to onQualifiedFailed.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.homepage.iview.QualifiedView;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedRequest;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class QualifiedPresenter extends BasePresenter<QualifiedView> {

    public QualifiedPresenter(QualifiedView qualifiedView) {
        super(qualifiedView);
    }

    public void loadQualified(String studentId){
        StudentQualifiedRequest request = new StudentQualifiedRequest(studentId);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().studentQualified(request.getParams()))
                .subscribe(new MvpDefaultObserver<StudentQualifiedResponse, QualifiedView>(mView) {
                    @Override
                    protected void onSuccess(StudentQualifiedResponse response) {
                        // The response is passed on as it is; any reading of its fields is left to
                        // the view.
                        mView.get().onQualifiedLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException error) {
                        mView.get().onQualifiedFailed(error);
                    }
                });
    }
}
