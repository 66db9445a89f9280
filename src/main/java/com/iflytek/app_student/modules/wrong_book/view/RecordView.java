/*
 * Screen side of RecordPresenter, which calls one of the two methods per request, with the whole
 * reply or the failure.
 */
package com.iflytek.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface RecordView extends IAddPresenterView {
    void showRecords(CorrectRecordResponse recordsResponse);

    void showError(ApiException e);
}
