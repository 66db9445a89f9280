/*
 * View callbacks for loading subjects: showSubjects receives the successful response, and
 * showError receives the ApiException from a failed request.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;

public interface IStuWorkView extends IAddPresenterView {
    void showSubjects(LoadWorkSubjectResponse response);

    void showError(ApiException e);
}
