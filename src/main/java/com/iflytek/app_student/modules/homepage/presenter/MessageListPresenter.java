/*
 * Requests the message list for a user and passes the outcome to the view given at construction.
 * loadMessageList builds a GetMessageListRequest and sends its parameters to getMessageList
 * through NetWorks. An MvpDefaultObserver then routes the result to onMessageListLoaded or
 * onMessageListFailed.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.homepage.iview.IMessageListView;
import com.iflytek.app_student.modules.homepage.model.vo.GetMessageListRequest;
import com.iflytek.app_student.modules.homepage.model.vo.GetMessageListResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import java.util.Map;

public class MessageListPresenter extends BasePresenter<IMessageListView> {
    public MessageListPresenter(IMessageListView iMessageListView) {
        super(iMessageListView);
    }

    public void loadMessageList(String userId) {
        GetMessageListRequest request = new GetMessageListRequest(userId);
        // Each call starts a new request and nothing here cancels an earlier one, so two calls in
        // a row can deliver two results to the view.
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getMessageList((Map) request.getParams()))
                .subscribe(new MvpDefaultObserver<GetMessageListResponse, IMessageListView>(mView) {
                    @Override
                    protected void onSuccess(GetMessageListResponse response) {
                        // The response is handed over whole; no fields are checked or changed
                        // before the view sees it.
                        mView.get().onMessageListLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException error) {
                        mView.get().onMessageListFailed(error);
                    }
                });
    }
}
