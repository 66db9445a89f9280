/*
 * Callbacks the adaptive homework flow drives on its screen: open the generated homework, report
 * an error with no details, close the progress dialog, or retry.
 */
package com.iflytek.app_student.modules.knowledge_map.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;

public interface KnowledgeMapHomeworkView extends IAddPresenterView {
    void openHomework(MakeSelfAdapteHomeworkResponse response);

    void showError();

    void dismissDialog();

    void onRetry();
}
