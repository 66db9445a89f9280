/*
 * View contract for loading a student's answers. onQuestionsRequested signals that a request has
 * started, and the other two deliver the response or the ApiException.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;

public interface StudentAnsweringQuestionsView extends IAddPresenterView {
    void onQuestionsRequested();

    void onQuestionsLoaded(LoadStudentAnsweringQuestionsResponse response);

    void onQuestionsFailed(ApiException e);
}
