/*
 * Callback types for network results. UpdateCallback receives an UpdateInfo; ResultCallback
 * receives an untyped result object and also extends HttpClient.TokenAccessListener.
 */
package com.iflytek.elpmobile.apppocket.network;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;

public interface ApiCallbacks {

    public interface UpdateCallback extends HttpClient.Callback {
        void onUpdate(UpdateInfo info);
    }

    public interface ResultCallback extends HttpClient.Callback, HttpClient.TokenAccessListener {
        void onResult(Object result);
    }
}
