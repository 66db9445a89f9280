/*
 * View contract for one work list load, receiving either the parsed list response or the
 * ApiException for a failed request.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse;

public interface WorkListView extends IAddPresenterView {
    void onWorkListLoaded(LoadWorkListResponse response);

    void onLoadFailed(ApiException e);
}
