/*
 * Callback contract through which the report presenter delivers either a fully assembled
 * ReportModel or a displayable error message.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.module_smart_marking.modules.report.model.ReportModel;

public interface ReportView extends IAddPresenterView
{
    void showReport(ReportModel reportModel);

    void showError(String errorMsg);
}
