/*
 * Callback receiving a response object plus HttpClient base and token-access events.
 */
package com.iflytek.elpmobile.assignment.net;

import com.iflytek.elpmobile.framework.network.HttpClient;

public interface ResponseCallback extends HttpClient.BaseListener, HttpClient.TokenAccessListener {
    void onResponse(Object response);
}
