/*
 * Builds GET and POST requests through HttpUtils and starts them on CommonHttpClient, wrapping the
 * caller's handler in an HttpClientCallback. That callback stores the URL, params, tag and request
 * type, 200 for GET or 201 for POST, so CommonCallback can later call createRequest with a new
 * token and resend the same request. The built Request is returned to the caller.
 */
package com.iflytek.elpmobile.pocketplayer.network.okhttp;

import com.iflytek.elpmobile.pocketplayer.network.http.AppErrorConstants;
import com.iflytek.elpmobile.pocketplayer.network.http.HttpClientCallback;
import com.iflytek.elpmobile.pocketplayer.network.http.HttpUtils;
import com.iflytek.elpmobile.pocketplayer.network.http.RequestParams;
import com.iflytek.elpmobile.pocketplayer.network.http.ResponseHandler;

import okhttp3.Request;

public final class RequestUtils {

    public static Request get(String url, RequestParams params, boolean saveInQueue, Object tag, ResponseHandler.CommonHandler handler) {
        Request request = HttpUtils.createGetRequest(url, params, saveInQueue, tag);

        // 200 marks the callback as GET; createRequest uses it when rebuilding after a token
        // refresh.
        HttpClientCallback callback = new HttpClientCallback(url, params, tag, HttpClientCallback.GET, handler);
        CommonHttpClient.get(request, callback);
        return request;
    }


    public static Request post(String url, RequestParams params, boolean saveInQueue, Object tag, ResponseHandler.CommonHandler handler) {
        Request request = HttpUtils.createPostRequest(url, params, saveInQueue, tag);

        // A null request means no call is made; the handler is told right away with 10002.
        if (request == null) {
            if (handler != null) {
                handler.onFailed(AppErrorConstants.REQUEST_PARAMS_EXCEPTION,
                        AppErrorConstants.get(AppErrorConstants.REQUEST_PARAMS_EXCEPTION));
            }
        } else {
            // 201 marks the callback as POST so a retry rebuilds it with createRequest.
            HttpClientCallback callback = new HttpClientCallback(url, params, tag, HttpClientCallback.POST, handler);
            CommonHttpClient.post(request, callback);
        }
        return request;
    }

    /**
     * Only CommonCallback.retryRequest uses this, after a token refresh; it returns null for an
     * unknown requestType, which the retry reports as 3001.
     */
    static Request createRequest(String url, RequestParams param, String token,
                                 Object tag, int requestType) {
        Request request = null;
        // saveInQueue is true only when the params already carry a "token" entry, so a token is
        // only written into params that had one.
        boolean saveInQueue = param != null && param.has("token");

        if (param != null && saveInQueue) {
            // 参数中带有token时替换为新token
            param.remove(token);
            // put overwrites the old "token" value with the refreshed one.
            param.put("token", token);
        }

        // 200: GET, 201: POST
        switch (requestType) {
            case HttpClientCallback.GET:
                request = HttpUtils.createGetRequest(url, param, saveInQueue, tag);
                break;
            case HttpClientCallback.POST:
                request = HttpUtils.createPostRequest(url, param, saveInQueue, tag);
                break;
            default:
                break;
        }

        return request;
    }


}
