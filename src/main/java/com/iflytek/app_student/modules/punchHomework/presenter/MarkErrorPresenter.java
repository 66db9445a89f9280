/*
 * Fetches a student homework's questions for error marking and saves the marks back, reporting
 * results to MarkErrorView. loadQuestions sends the student homework id and forwards the response
 * to onQuestionsLoaded. saveMarks serializes the question models to JSON with Gson and sends them
 * with the same id. Both failure paths call onMarkError, so the view cannot tell a failed load
 * from a failed save.
 */
package com.iflytek.app_student.modules.punchHomework.presenter;

import com.google.gson.Gson;
import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.punchHomework.iview.MarkErrorView;
import com.iflytek.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailRequest;
import com.iflytek.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.app_student.modules.punchHomework.vo.QModel;
import com.iflytek.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoRequest;
import com.iflytek.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import java.util.List;

/**
 * 打卡作业标记错题：读取各题的作答图片及标记，保存标记
 */
public class MarkErrorPresenter extends BasePresenter<MarkErrorView> {

    public MarkErrorPresenter(MarkErrorView view) {
        super(view);
    }

    public void loadQuestions(String stuHwId) {
        MarkErrorQuestionDetailRequest request = new MarkErrorQuestionDetailRequest(stuHwId);
        // Passes no message or loading flag to the observer, unlike the save request below.
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getMarkErrorQuestionDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<MarkErrorQuestionDetailResponse, MarkErrorView>(mView) {
                    @Override
                    protected void onSuccess(MarkErrorQuestionDetailResponse response) {
                        mView.get().onQuestionsLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onMarkError(e);
                    }
                });
    }

    public void saveMarks(String stuHwId, List<QModel> questions) {
        // Every QModel is serialized, marked or not, along with its images, so the server receives
        // the full state rather than only the changes. A new Gson instance is created for each
        // save.
        SaveMarkErrorQuestionInfoRequest request = new SaveMarkErrorQuestionInfoRequest(stuHwId, new Gson().toJson(questions));
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().saveMarkErrorQuestionInfo(request.getParams()))
                .subscribe(new MvpDefaultObserver<SaveMarkErrorQuestionInfoResponse, MarkErrorView>(mView, "正在保存", true) {
                    @Override
                    protected void onSuccess(SaveMarkErrorQuestionInfoResponse response) {
                        mView.get().onMarkSaved();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onMarkError(e);
                    }
                });
    }
}
