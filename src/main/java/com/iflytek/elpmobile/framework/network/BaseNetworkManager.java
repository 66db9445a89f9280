package com.iflytek.elpmobile.framework.network;

import android.content.Context;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.manager.BaseManager;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * The base of each module's network manager: sends its requests through the app's
 * {@link HttpClient}, with the user's token, and cancels them by tag.
 */
public class BaseNetworkManager implements BaseManager {

    /** Takes the whole answer for callbacks that are not request callbacks. */
    public interface ResponseHandler {
        void handleResponse(JSONObject response, HttpClient.Callback callback);
    }

    protected Context mContext;
    private ResponseHandler responseHandler;

    /** The engines' type number of their network manager. */
    public byte getRequestType() {
        return 1;
    }

    public BaseNetworkManager(Context context) {
        mContext = context;
    }

    protected void setResponseHandler(ResponseHandler handler) {
        responseHandler = handler;
    }

    private HttpClient client() {
        return AppController.getInstance().getHttpClient();
    }

    public RequestHandle sendRequest(Context context, int method, String url, RequestParams params,
                                     boolean appendToken, HttpClient.Callback callback) {
        return client().sendRequest(this, context, method, url, params, appendToken, callback, responseHandler);
    }

    /** A GET or POST request (HttpClient.GET, HttpClient.POST). */
    public RequestHandle sendRequest(int method, String url, RequestParams params, HttpClient.Callback callback) {
        return sendRequest(mContext, method, url, params, true, callback);
    }

    /** A POST request. */
    public RequestHandle sendRequest(String url, RequestParams params, HttpClient.Callback callback) {
        return sendRequest(mContext, HttpClient.POST, url, params, true, callback);
    }

    /** A POST request made for the given screen, cancelled with it. */
    public RequestHandle sendRequest(Context context, String url, RequestParams params, HttpClient.Callback callback) {
        return sendRequest(context, HttpClient.POST, url, params, true, callback);
    }

    public RequestHandle get(String url, RequestParams params, HttpClient.Callback callback) {
        return sendRequest(mContext, HttpClient.GET, url, params, true, callback);
    }

    /** A GET request without parameters. */
    public RequestHandle get(String url, HttpClient.Callback callback) {
        return sendRequest(mContext, HttpClient.GET, url, null, true, callback);
    }

    public RequestHandle post(String url, RequestParams params, HttpClient.Callback callback) {
        return sendRequest(mContext, HttpClient.POST, url, params, true, callback);
    }

    /** A GET request made for the given screen, cancelled with it. */
    public RequestHandle get(Context context, String url, RequestParams params, HttpClient.Callback callback) {
        return sendRequest(context, HttpClient.GET, url, params, true, callback);
    }

    /** A POST request made for the given screen; appendToken false for requests made before login. */
    public RequestHandle post(Context context, String url, boolean appendToken, RequestParams params,
                              HttpClient.Callback callback) {
        return sendRequest(context, HttpClient.POST, url, params, appendToken, callback);
    }

    /**
     * Cancels every request this manager has running, without telling their callbacks; dismissType
     * says how the user closed the screen's loading dialog.
     */
    public void cancelRequests(int dismissType) {
        client().cancelRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }

    /** Cancels the requests tagged with tag (a string, or the Context they were made for). */
    public void cancelRequests(Object tag, boolean notify, CancelReason reason) {
        client().cancelRequests(tag, notify, reason);
    }
}
