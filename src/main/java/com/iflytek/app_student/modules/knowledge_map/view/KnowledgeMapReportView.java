/*
 * View contract for the knowledge point report: showReport receives the loaded response, and
 * showReportError signals a failure without any details.
 */
package com.iflytek.app_student.modules.knowledge_map.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;

public interface KnowledgeMapReportView extends IAddPresenterView {
    void showReport(KnowledgeMapReportResponse response);

    void showReportError();
}
