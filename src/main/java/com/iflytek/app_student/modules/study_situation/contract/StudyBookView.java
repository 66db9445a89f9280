/*
 * Callbacks from StudyBookPresenter to the screen: showBooks for the textbook list, showChapters
 * for one book's chapter mastery and showBookError for a failure of either request.
 */
package com.iflytek.app_student.modules.study_situation.contract;

import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface StudyBookView extends IAddPresenterView {

    void showBooks(StudentBookListResponse response);

    void showChapters(BookChapterResponse response);

    void showBookError(ApiException e);
}
