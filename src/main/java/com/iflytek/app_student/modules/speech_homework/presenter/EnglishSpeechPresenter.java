/*
 * Fetches homework content for one student homework and feeds it to an EnglishSpeechView:
 * showLoading on start, showContent with the raw response on success, and showError on failure.
 */
package com.iflytek.app_student.modules.speech_homework.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.app_student.modules.speech_homework.model.vo.SpeechRequest;
import com.iflytek.app_student.modules.speech_homework.view.EnglishSpeechView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 口语作业内容：单词及文章
 */
public class EnglishSpeechPresenter extends BasePresenter<EnglishSpeechView> {

    public EnglishSpeechPresenter(EnglishSpeechView view) {
        super(view);
    }

    /**
     * Every call starts a fresh request, and repeated calls can each deliver a callback.
     */
    public void loadSpeechContent(String token, String hwId, String stuHwId) {
        // classId is null because this request needs only the token and the two homework ids.
        SpeechRequest request = new SpeechRequest(token, hwId, stuHwId, null);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().loadSpeechContent(request.getParams()))
                .subscribe(new MvpDefaultObserver<EnglishSpeechContentResponse, EnglishSpeechView>(mView) {
                    @Override
                    protected void onStart() {
                        mView.get().showLoading();
                    }

                    @Override
                    protected void onSuccess(EnglishSpeechContentResponse response) {
                        // The response goes to the view unchecked, so the view must handle a null
                        // result.
                        mView.get().showContent(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
