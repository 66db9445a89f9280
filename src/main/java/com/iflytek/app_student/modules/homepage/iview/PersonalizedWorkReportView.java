/*
 * View contract for the personalized homework report request. One callback carries the loaded
 * response and the other carries the ApiException on failure.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;

public interface PersonalizedWorkReportView extends IAddPresenterView {
    void onPersonalizedWorkReportLoaded(GetPersonalizedWorkReportResponse response);

    void onPersonalizedWorkReportFailed(ApiException e);
}
