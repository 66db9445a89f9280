/*
 * Contract for the corrected-homework load: showLoading at start, then showCorrectHomework with a
 * CustomTopicResponse on success or showError on failure.
 */
package com.iflytek.app_student.modules.free_problem.contract;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface CorrectHomeworkView extends IAddPresenterView {

    void showLoading();

    void showCorrectHomework(CustomTopicResponse response);

    void showError(ApiException e);
}
