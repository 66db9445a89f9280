/*
 * View callbacks for loading an English report, with three outcomes a presenter can report: a
 * loaded response, an API failure, or an empty result.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IEnglishReportView extends IAddPresenterView {
    void onEnglishReportLoaded(LoadEnglishReportResponse loadEnglishReportResponse);

    void onEnglishReportFailed(ApiException e);

    void onEnglishReportEmpty();
}
