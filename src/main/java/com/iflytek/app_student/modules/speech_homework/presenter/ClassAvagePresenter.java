/*
 * Loads class statistics for one homework. It builds a SpeechRequest, sends it through NetWorks,
 * and relays start, success and error to the ClassAvageView through an MvpDefaultObserver. On
 * success it checks for an empty result before handing the response to the view.
 */
package com.iflytek.app_student.modules.speech_homework.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.app_student.modules.speech_homework.model.vo.SpeechRequest;
import com.iflytek.app_student.modules.speech_homework.view.ClassAvageView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 口语作业的班级平均分、平均用时及提交人数
 */
public class ClassAvagePresenter extends BasePresenter<ClassAvageView> {

    public ClassAvagePresenter(ClassAvageView view) {
        super(view);
    }

    /**
     * Each call sends a new request; nothing here cancels or deduplicates an earlier one still in
     * flight.
     */
    public void loadClassAverage(String token, String hwId, String stuHwId, String classId) {
        SpeechRequest request = new SpeechRequest(token, hwId, stuHwId, classId);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().loadClassAverage(request.getParams()))
                .subscribe(new MvpDefaultObserver<ClassAvageResponse, ClassAvageView>(mView) {
                    @Override
                    protected void onStart() {
                        mView.get().onLoadingStart();
                    }

                    @Override
                    protected void onSuccess(ClassAvageResponse response) {
                        // Checking getResult() for null first keeps getSubmitCount() from running
                        // on a missing result. Zero submissions also counts as empty.
                        if (response.getResult() == null || response.getResult().getSubmitCount() == 0) {
                            mView.get().onClassAverageEmpty();
                        }
                        mView.get().onClassAverageLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Failure reaches the view only through this callback, with the
                        // ApiException as received.
                        mView.get().onClassAverageFailed(e);
                    }
                });
    }
}
