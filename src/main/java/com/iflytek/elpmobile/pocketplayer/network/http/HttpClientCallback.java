/*
 * Carries a request's url, params, tag and GET/POST type next to the caller's handler, so whoever
 * holds it can identify or rebuild the request while passing results on. Both callbacks forward
 * straight through and do nothing when the wrapped handler is null.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

/**
 * 将回调接口和请求参数打包的工具类
 */
public class HttpClientCallback implements ResponseHandler.CommonHandler {
    /**
     * Values for requestType; they only mark which kind of request this is and are set through the
     * constructor.
     */
    public static final int GET = 200;
    public static final int POST = 201;

    private ResponseHandler.CommonHandler mCommonHandler;
    private RequestParams mRequestParams;
    private int mRequestType;
    private String mUrl;
    private Object mTag;

    public HttpClientCallback(String url, RequestParams params, Object tag, int requestType, ResponseHandler.CommonHandler commonHandler) {
        this.mRequestParams = params;
        this.mUrl = url;
        this.mTag = tag;
        this.mRequestType = requestType;
        this.mCommonHandler = commonHandler;
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public String getUrl() {
        return mUrl;
    }

    public Object getTag() {
        return this.mTag;
    }

    @Override
    public void onFailed(int errorCode, String error) {
        if (mCommonHandler != null) {
            mCommonHandler.onFailed(errorCode, error);
        }
    }

    @Override
    public void onSuccess(String content) {
        if (mCommonHandler != null) {
            mCommonHandler.onSuccess(content);
        }
    }

}
