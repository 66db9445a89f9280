/*
 * Receives punch homework detail results. On failure it gets the error code and display message,
 * not the exception itself.
 */
package com.iflytek.app_student.modules.punchHomework.iview;

import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface PunchReportView extends IAddPresenterView {
    void onHomeworkLoaded(HomeworkDetailResponse homeworkDetailResponse);

    void onHomeworkLoadFailed(int errorCode, String errorMsg);
}
