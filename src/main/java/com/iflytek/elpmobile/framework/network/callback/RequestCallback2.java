package com.iflytek.elpmobile.framework.network.callback;

import com.iflytek.elpmobile.framework.network.HttpClient;

/**
 * A request callback that also hears when the expired token has been renewed, so that the caller
 * can send its request again with the new token.
 */
public interface RequestCallback2 extends RequestCallback, HttpClient.TokenAccessListener {
}
