/*
 * Fetches the questions a student answered in one homework, identified by user, subject, semester
 * and hwId, and drives the StudentAnsweringQuestionsView through three callbacks. The request
 * object turns the four ids into parameters for loadStudentAnsweringQuestions, and NetWorks sends
 * the call. The MvpDefaultObserver notifies the view from onStart, then passes it either the
 * response or the ApiException.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.homepage.iview.StudentAnsweringQuestionsView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsRequest;
import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class StudentAnsweringQuestionsPresenter extends BasePresenter<StudentAnsweringQuestionsView> {

    public StudentAnsweringQuestionsPresenter(StudentAnsweringQuestionsView studentAnsweringQuestionsView) {
        super(studentAnsweringQuestionsView);
    }

    public void loadStudentAnsweringQuestions(String userId, String subjectId, String semesterId,String hwId){
        // Unlike the three-id report calls, this one also needs the homework id, so the same user,
        // subject and semester can return different questions per homework.
        LoadStudentAnsweringQuestionsRequest request = new LoadStudentAnsweringQuestionsRequest(userId, subjectId, semesterId,hwId);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().loadStudentAnsweringQuestions(request.getParams()))
                .subscribe(new MvpDefaultObserver<LoadStudentAnsweringQuestionsResponse, StudentAnsweringQuestionsView>(mView) {
                    @Override
                    protected void onStart() {
                        // Overriding onStart gives the view a separate signal,
                        // onQuestionsRequested, apart from the success and failure callbacks.
                        mView.get().onQuestionsRequested();
                    }

                    @Override
                    protected void onSuccess(LoadStudentAnsweringQuestionsResponse response) {
                        // The response goes through untouched; the view decides what to do with an
                        // empty question list.
                        mView.get().onQuestionsLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException error) {
                        mView.get().onQuestionsFailed(error);
                    }
                });
    }
}
