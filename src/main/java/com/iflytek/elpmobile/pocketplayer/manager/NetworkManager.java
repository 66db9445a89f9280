/*
 * Thin facade over one HttpClientImp created per instance. Each get and post forwards its
 * arguments unchanged and discards the Request the client returns. Cancellation goes to the
 * client's tag-based cancel or its global cancel. Calls without a tag go through the client's
 * shorter overloads, which fill in the missing arguments.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import com.iflytek.elpmobile.pocketplayer.network.http.AppErrorConstants;
import com.iflytek.elpmobile.pocketplayer.network.http.HttpClientImp;
import com.iflytek.elpmobile.pocketplayer.network.http.IHttpClient;
import com.iflytek.elpmobile.pocketplayer.network.http.RequestParams;
import com.iflytek.elpmobile.pocketplayer.network.http.ResponseHandler;

public class NetworkManager {

    private IHttpClient mIHttpClient;

    public NetworkManager() {
        this.mIHttpClient = new HttpClientImp();
    }

    /**
     * 异步GET请求数据,使用url请求网络
     *
     * @param url 请求URL
     * @param requestParams 请求参数
     * @param callback 请求回调接口
     */
    public void get(String url, RequestParams requestParams, ResponseHandler.CommonHandler callback) {
        // HttpClientImp turns this into its five-argument get with a null tag and appendToken
        // true.
        this.mIHttpClient.get(url, requestParams, callback);
    }

    /**
     * 异步GET请求数据,使用url请求网络
     *
     * @param url 请求URL
     * @param requestParams 请求参数
     * @param tag 请求TAG
     * @param callback 请求回调接口
     */
    public void get(String url, RequestParams requestParams, Object tag, ResponseHandler.CommonHandler callback) {
        // Token appending is always requested on this path; no method here exposes appendToken
        // false.
        this.mIHttpClient.get(url, requestParams, tag, callback);
    }

    /**
     * 异步POST请求数据,使用url请求网络
     *
     * @param url 请求URL
     * @param requestParams 请求参数
     * @param callback 请求回调接口
     */
    public void post(String url, RequestParams requestParams, ResponseHandler.CommonHandler callback) {
        this.mIHttpClient.post(url, requestParams, callback);
    }

    /**
     * 异步POST请求数据,使用url请求网络
     *
     * @param url 请求URL
     * @param requestParams 请求参数
     * @param tag 请求TAG
     * @param callback 请求回调接口
     */
    public void post(String url, RequestParams requestParams, Object tag, ResponseHandler.CommonHandler callback) {
        this.mIHttpClient.post(url, requestParams, tag, callback);
    }

    /**
     * 根据TAG取消请求
     *
     * @param tag 请求TAG
     * @param mayInterruptIfRunning 是否中断正在执行的请求
     */
    public void cancel(Object tag, boolean mayInterruptIfRunning) {
        // Always passes CANCEL_REQUEST (10000), whose AppErrorConstants message is "操作已取消".
        // Callers cannot choose another error code here.
        this.mIHttpClient.cancel(tag, mayInterruptIfRunning, AppErrorConstants.CANCEL_REQUEST);
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        // Also reached through KdktSdkPluginManager.destroy.
        this.mIHttpClient.cancelAll();
    }

}
