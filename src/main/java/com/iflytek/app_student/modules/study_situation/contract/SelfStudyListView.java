/*
 * Contract the self-study list presenter calls: a loaded list response goes to showSelfStudyList,
 * and a failed request's ApiException goes to showError.
 */
package com.iflytek.app_student.modules.study_situation.contract;

import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * SelfStudyListView
 * 自主学习作业列表View
 */
public interface SelfStudyListView extends IAddPresenterView {

    void showSelfStudyList(SelfStudyListResponse response);

    void showError(ApiException e);

}
