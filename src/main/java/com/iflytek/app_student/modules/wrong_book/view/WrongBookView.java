/*
 * Screen side of WrongBookPresenter, receiving only the subject list, possibly null, or the
 * failure.
 */
package com.iflytek.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.List;

public interface WrongBookView extends IAddPresenterView {
    void showSubjects(List<WrongBookSubjectModel> wrongBookSubjectList);

    void showError(ApiException e);
}
