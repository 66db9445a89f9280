/*
 * View callbacks for a message-list request: a presenter signals that the request started, then
 * delivers either the parsed response or the API failure.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.GetMessageListResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IMessageListView extends IAddPresenterView {
    void onMessageListRequested();

    void onMessageListLoaded(GetMessageListResponse getMessageListResponse);

    void onMessageListFailed(ApiException e);
}
