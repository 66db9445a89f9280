/*
 * Contract for the custom-topic load, which delivers the same CustomTopicResponse type that the
 * corrected-homework view receives.
 */
package com.iflytek.app_student.modules.free_problem.contract;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface CustomTopicView extends IAddPresenterView {

    void showLoading();

    void showCustomTopic(CustomTopicResponse response);

    void showError(ApiException e);
}
