/*
 * Screen side of ErrorCausePresenter: a loading start and end pair around each request, then
 * either the parsed causes or the failure.
 */
package com.iflytek.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ErrorCauseView extends IAddPresenterView {
    void onLoadStart();

    void onLoadEnd();

    void showErrorCauses(ErrorCauseResponse errorCauseResponse);

    void showLoadError(ApiException e);
}
