/*
 * Callbacks for the content request: showLoading before it, then showContent with the response or
 * showError with the failure.
 */
package com.iflytek.app_student.modules.speech_homework.view;

import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface EnglishSpeechView extends IAddPresenterView {
    void showLoading();

    void showContent(EnglishSpeechContentResponse response);

    void showError(ApiException e);
}
