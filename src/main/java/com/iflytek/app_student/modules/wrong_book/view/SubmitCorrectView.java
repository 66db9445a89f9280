/*
 * Screen side of SubmitPresenter: the whole reply on success, or the failure.
 */
package com.iflytek.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface SubmitCorrectView extends IAddPresenterView {
    void onSubmitSuccess(SubmitCorrectResponse info);

    void onSubmitError(ApiException e);
}
