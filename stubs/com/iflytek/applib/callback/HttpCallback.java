/*
 * Stand-in for the iFlytek app library's HTTP callback (com.iflytek.applib), which is not available
 * to this build: the answer of a request, or its failure.
 */
package com.iflytek.applib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

public interface HttpCallback {
    void onSuccess(HttpInfo info) throws IOException;

    void onFailure(HttpInfo info);
}
