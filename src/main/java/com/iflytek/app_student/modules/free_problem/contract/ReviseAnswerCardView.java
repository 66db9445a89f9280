/*
 * View side of the correction answer card: a presenter delivers either the list of cards to show
 * or the ApiException that kept them from loading.
 */
package com.iflytek.app_student.modules.free_problem.contract;

import java.util.List;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.app_student.modules.free_problem.model.AnswerCardModel;

public interface ReviseAnswerCardView extends IAddPresenterView {
    void showReviseAnswerCard(List<AnswerCardModel> answerCardModelList);

    void showError(ApiException e);
}
