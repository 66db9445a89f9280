/*
 * Callbacks a screen implements to receive chapter mastery results.
 * KnowledgeMapBookMastryPresenter calls showBookMastry on success and showLoadError on failure.
 */
package com.iflytek.app_student.modules.knowledge_map.view;

import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface KnowledgeMapBookMastryView extends IAddPresenterView {

    void showBookMastry(KnowledgeMapBookMastryResponse response);

    void showError();

    void showLoadError();

}
