/*
 * Contract a view implements to receive a big-question detail load: a loading signal first, then
 * either the parsed response or the API error.
 */
package com.iflytek.app_student.modules.free_problem.contract;

import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface BigQuestionDetailView extends IAddPresenterView {

    void showLoading();

    void showBigQuestionDetail(BigQuestionDetailResponse response);

    void showError(ApiException e);
}
