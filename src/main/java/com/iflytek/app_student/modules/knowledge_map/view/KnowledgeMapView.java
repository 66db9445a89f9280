/*
 * View contract for the knowledge map home: show or hide loading, display the subject types with
 * their books, or report a load error.
 */
package com.iflytek.app_student.modules.knowledge_map.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;

public interface KnowledgeMapView extends IAddPresenterView {
    void showLoading();

    void hideLoading();

    void showTypesAndBooks(GetKnowledgeMapTypeAndBooksListResponse response);

    void showLoadError();
}
