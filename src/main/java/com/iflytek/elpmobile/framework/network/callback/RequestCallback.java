package com.iflytek.elpmobile.framework.network.callback;

import com.iflytek.elpmobile.framework.network.HttpClient;

/**
 * The answer to one request: the server's result on success, or an error code and text.
 */
public interface RequestCallback extends HttpClient.Callback {
    void onSuccess(Object response);
}
