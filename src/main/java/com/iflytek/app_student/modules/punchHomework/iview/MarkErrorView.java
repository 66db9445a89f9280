/*
 * Callbacks from MarkErrorPresenter to the marking screen: the loaded questions, a successful
 * save, or an ApiException. onMarkError is called for both a failed load and a failed save.
 */
package com.iflytek.app_student.modules.punchHomework.iview;

import com.iflytek.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface MarkErrorView extends IAddPresenterView {
    void onQuestionsLoaded(MarkErrorQuestionDetailResponse response);

    void onMarkSaved();

    void onMarkError(ApiException e);
}
