/*
 * Callbacks that TextModifyPresenter drives: the start of the request, the full report on success,
 * and on failure the content that was sent.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;

/**
 * 作文批改结果
 */
public interface ReportView extends IAddPresenterView {
    void onSubmitStart();

    void onReportResult(StuHwReportResponse result);

    void onRequestFailed(String content);
}
