/*
 * Implements IHttpClient over OkHttp Request objects by routing every get and post overload into
 * its five-argument form, which delegates building to RequestUtils. The shorter overloads fill in
 * defaults, first a null tag and then appendToken true. Cancellation goes straight to the static
 * CommonHttpClient methods.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

import com.iflytek.elpmobile.pocketplayer.network.okhttp.CommonHttpClient;
import com.iflytek.elpmobile.pocketplayer.network.okhttp.RequestUtils;

import okhttp3.Request;

/**
 * @see IHttpClient
 * <p>
 * 请求网络接口功能实现类
 */
public class HttpClientImp implements IHttpClient<Request> {

    @Override
    public Request get(String url, RequestParams requestParams, ResponseHandler.CommonHandler callback) {
        // For example, get(url, p, cb) becomes get(url, p, null, cb), which becomes get(url, p,
        // true, null, cb).
        return get(url, requestParams, null, callback);
    }

    @Override
    public Request get(String url, RequestParams requestParams, Object tag, ResponseHandler.CommonHandler callback) {
        return get(url, requestParams, true, tag, callback);
    }

    @Override
    public Request get(String url, RequestParams requestParams, boolean appendToken, Object tag, ResponseHandler.CommonHandler callback) {
        // Returns whatever RequestUtils.get produces; NetworkManager ignores this value.
        Request request = RequestUtils.get(url, requestParams, appendToken, tag, callback);
        return request;
    }

    @Override
    public Request post(String url, RequestParams requestParams, ResponseHandler.CommonHandler callback) {
        return post(url, requestParams, null, callback);
    }

    @Override
    public Request post(String url, RequestParams requestParams, Object tag, ResponseHandler.CommonHandler callback) {
        return post(url, requestParams, true, tag, callback);
    }

    @Override
    public Request post(String url, RequestParams requestParams, boolean appendToken, Object tag, ResponseHandler.CommonHandler callback) {
        // Same flow as get, with RequestUtils.post building the request instead.
        Request request = RequestUtils.post(url, requestParams, appendToken, tag, callback);
        return request;
    }

    @Override
    public void cancel(Object tag, boolean mayInterruptIfRunning, int errorCode) {
        CommonHttpClient.cancel(tag, mayInterruptIfRunning, errorCode);
    }

    @Override
    public void cancelAll() {
        CommonHttpClient.cancelAll();
    }

}
