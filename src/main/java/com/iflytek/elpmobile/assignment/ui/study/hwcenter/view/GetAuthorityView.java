/*
 * Callbacks a screen implements to receive the authority check result: showAuthority with the
 * response or showError with a message. addPresenter comes from IAddPresenterView.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter.view;

import com.iflytek.app_student.modules.hwcenter.GetAuthorityResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 作业中心：按权限显示作业或无权限提示
 */
public interface GetAuthorityView extends IAddPresenterView {

    void showAuthority(GetAuthorityResponse response);

    void showError(String message);
}
