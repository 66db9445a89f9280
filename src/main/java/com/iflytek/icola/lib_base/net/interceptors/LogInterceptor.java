/*
 * Logs each request (method and URL) and its answer (code, time taken and the start of the body)
 * without consuming the body.
 */
package com.iflytek.icola.lib_base.net.interceptors;

import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LogInterceptor implements Interceptor {

    private static final String TAG = "LogInterceptor";
    private static final long MAX_BODY_LOG = 2048;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startNs = System.nanoTime();
        MyLogUtil.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - startNs) / 1000000;
        MyLogUtil.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms) "
                + response.peekBody(MAX_BODY_LOG).string());
        return response;
    }
}
