package com.iflytek.elpmobile.pocketplayer.network.http;

/**
 * HTTP实现接口
 */
public interface IHttpClient<T> {

    /**
     * GET请求URL
     *
     * @param url           请求的URL
     * @param params        请求的参数
     * @param commonHandler 请求的回调句柄
     */
    T get(String url, RequestParams params, ResponseHandler.CommonHandler commonHandler);

    /**
     * GET请求URL
     *
     * @param url           请求的URL
     * @param params        请求的参数
     * @param tag           请求的标签
     * @param commonHandler 请求的回调句柄
     */
    T get(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler commonHandler);

    /**
     * GET请求URL
     *
     * @param url           请求的URL
     * @param requestParams 请求的参数
     * @param appendToken   是否需要添加Token字段
     * @param tag           请求的标签
     * @param commonHandler 请求的回调句柄
     */
    T get(String url, RequestParams requestParams, boolean appendToken, Object tag, ResponseHandler.CommonHandler commonHandler);

    /**
     * 使用POST方式请求URL
     *
     * @param url           请求的地址
     * @param requestParams 请求的参数
     * @param commonHandler 请求的回调句柄
     */
    T post(String url, RequestParams requestParams, ResponseHandler.CommonHandler commonHandler);

    /**
     * 使用POST方式请求URL
     *
     * @param url           请求的地址
     * @param requestParams 请求的参数
     * @param tag           请求的标签
     * @param commonHandler 请求的回调句柄
     */
    T post(String url, RequestParams requestParams, Object tag, ResponseHandler.CommonHandler commonHandler);

    /**
     * 使用POST方式请求URL
     *
     * @param url           请求的地址
     * @param requestParams 请求的参数
     * @param appendToken   是否添加TOKEN字段
     * @param tag           请求的标签
     * @param commonHandler 请求的回调接口
     */
    T post(String url, RequestParams requestParams, boolean appendToken, Object tag, ResponseHandler.CommonHandler commonHandler);

    /**
     * 根据TAG取消某个请求
     *
     * @param tag                   请求的TAG
     * @param mayInterruptIfRunning 是否中断正在等待(运行)的请求
     * @param errorCode             取消时使用的错误码
     */
    void cancel(Object tag, boolean mayInterruptIfRunning, int errorCode);

    /**
     * 取消所有请求
     */
    void cancelAll();

}
