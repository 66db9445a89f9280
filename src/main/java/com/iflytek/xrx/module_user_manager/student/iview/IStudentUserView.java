/*
 * A screen that reads the signed-in student's details.
 */
package com.iflytek.xrx.module_user_manager.student.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;

/**
 * StudentUserPresenter calls onStudentUserStart when the request begins, then either Success with
 * the whole response or Error with its display text.
 */
public interface IStudentUserView extends IAddPresenterView {
    void onStudentUserStart();

    void onStudentUserSuccess(StudentUserResponse response);

    void onStudentUserError(String errorMsg);
}
