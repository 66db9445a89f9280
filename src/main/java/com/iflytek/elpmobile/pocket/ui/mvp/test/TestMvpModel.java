/*
 * Fetches a named parameter set through the app's network manager and passes the outcome to the
 * listener given at construction; the context arguments are not read here.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.pocket.app.AppContext;

/**
 * 测试页的数据：按名字向服务端取参数，结果交给监听者
 */
public class TestMvpModel implements TestMvpContract.ITestMvpModel {

    public interface OnTestMvpModelListener {
        void onRequestDataSuccess(String data);

        void onRequestDataFailure(int errorCode, String error);
    }

    /**
     * Receives the success and failure results of requestData for the whole life of the model.
     */
    private final OnTestMvpModelListener listener;

    public TestMvpModel(OnTestMvpModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestData(Context context, String name) {
        AppContext.getInstance().getNetworkManager().getParams(name, new HttpClient.RequestCallback2() {
            @Override
            public void onSuccess(Object response) {
                // A null response is passed on as null, anything else as its toString text.
                listener.onRequestDataSuccess(response == null ? null : response.toString());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.onRequestDataFailure(errorCode, errorMsg);
            }

            @Override
            public void onTokenAccess(boolean success, String token) {
                // Only a failed token step is reported, as error code -1 with a null message; a
                // successful token step produces no callback here.
                if (!success) {
                    listener.onRequestDataFailure(-1, null);
                }
            }
        });
    }

    @Override
    public void cancelRequest(Context context) {
    }
}
