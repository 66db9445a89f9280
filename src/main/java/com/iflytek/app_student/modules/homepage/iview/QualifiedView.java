/*
 * View contract for the qualified-list request: one callback receives the response, the other the
 * ApiException. WorkSubjectView builds on it.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;

public interface QualifiedView extends IAddPresenterView {
    void onQualifiedLoaded(StudentQualifiedResponse response);

    void onQualifiedFailed(ApiException e);
}
