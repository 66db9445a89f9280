/*
 * Callbacks through which a presenter reports loading of the free practice report: a loading
 * signal, the loaded report, or the ApiException that stopped it.
 */
package com.iflytek.app_student.modules.free_problem.contract;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;

public interface FreeReportView extends IAddPresenterView {
    void onLoading();

    void onReportLoaded(FreeReportResponse response);

    void onReportError(ApiException e);
}
