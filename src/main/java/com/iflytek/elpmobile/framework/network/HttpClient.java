package com.iflytek.elpmobile.framework.network;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP client (on the loopj client). Every answer is JSON of the form
 * {"errorCode":0,"errorInfo":"...","result":...}: errorCode 0 hands the result (as text) to
 * the request callback's onSuccess, any other code goes to onFailed with errorInfo. Code 3001 means
 * the token has expired: the client asks {@link TokenManager} to log in again, then sends the
 * request once more with the new token, or, for a callback that listens for the token itself
 * ({@link TokenAccessListener}), tells it so that the caller sends it again. Requests carry the
 * user's token as the "token" parameter unless told not to.
 */
public class HttpClient {

    public static final int GET = 0;
    public static final int POST = 1;

    private static final String TAG = "HttpClient";
    private static final String KEY_TOKEN = "token";

    /** Told of a failure: an error code and the text to show. */
    public interface BaseListener {
        void onFailed(int errorCode, String errorMsg);
    }

    public interface Callback extends BaseListener {
    }

    public interface RequestCallback extends com.iflytek.elpmobile.framework.network.callback.RequestCallback {
    }

    /** Told whether the expired token could be renewed, and the new one. */
    public interface TokenAccessListener {
        void onTokenAccess(boolean success, String token);
    }

    public interface RequestCallback2 extends RequestCallback,
            com.iflytek.elpmobile.framework.network.callback.RequestCallback2 {
    }

    /** Each request gets its own context over the client's shared one, which is not thread-safe. */
    private final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
                                                       String contentType, ResponseHandlerInterface handler, Context androidContext) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(context), request, contentType, handler, androidContext);
        }
    };
    private final List<Call> calls = new ArrayList<Call>();

    public HttpClient() {
        client.setTimeout(20 * 1000);
    }

    /**
     * Sends a GET or POST request. appendToken: add the user's token unless the parameters or the
     * address already carry one. The tag (also settable on the returned handle) names the request
     * for {@link #cancelRequests}.
     */
    public RequestHandle sendRequest(Object owner, Context context, int method, String url, RequestParams params,
                                     boolean appendToken, Callback callback,
                                     BaseNetworkManager.ResponseHandler handler) {
        Call call = new Call(owner, context, method, url, params == null ? new RequestParams() : params,
                appendToken, callback, handler);
        return call.send(null);
    }

    /** Asks the server for the newest version of the app. */
    public RequestHandle requestVersion(Context context, String appCode, String versionName,
                                        String channel, RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("appCode", appCode);
        params.put("versionNo", versionName);
        params.put("channelNo", channel);
        params.put("deviceId", AppInfo.DEVICEID);
        return sendRequest(this, context, GET, "http://www.school-portal.example/container/app/checkVersion",
                params, false, callback, null);
    }

    /**
     * Cancels the requests with the given tag (a string, the Context they were sent for, or the
     * manager that sent them). With
     * notify, each callback gets onFailed with the reason's code and text; else it hears nothing.
     */
    public void cancelRequests(Object tag, boolean notify, CancelReason reason) {
        for (Call call : snapshot()) {
            Object callTag = call.handle == null ? null : call.handle.getTag();
            if (tag != null && (tag.equals(callTag) || tag.equals(call.context) || tag == call.owner)) {
                call.cancel(notify, reason);
            }
        }
    }

    private synchronized List<Call> snapshot() {
        return new ArrayList<Call>(calls);
    }

    private synchronized void track(Call call, boolean add) {
        if (add) {
            calls.add(call);
        } else {
            calls.remove(call);
        }
    }

    /** One request, kept until it ends so that it can be cancelled or sent again. */
    private class Call extends AsyncHttpResponseHandler {
        final Object owner;
        final Context context;
        final int method;
        final String url;
        final RequestParams params;
        final boolean appendToken;
        final Callback callback;
        final BaseNetworkManager.ResponseHandler handler;
        RequestHandle handle;
        boolean cancelled;
        boolean retried;

        Call(Object owner, Context context, int method, String url, RequestParams params, boolean appendToken,
             Callback callback, BaseNetworkManager.ResponseHandler handler) {
            super(Looper.getMainLooper());
            this.owner = owner;
            this.context = context;
            this.method = method;
            this.url = url;
            this.params = params;
            this.appendToken = appendToken;
            this.callback = callback;
            this.handler = handler;
        }

        RequestHandle send(String newToken) {
            if (newToken != null) {
                params.remove(KEY_TOKEN);
                params.put(KEY_TOKEN, newToken);
            } else if (appendToken && !params.has(KEY_TOKEN) && (url == null || !url.contains(KEY_TOKEN + "="))) {
                String token = UserManager.getInstance().getToken();
                if (!TextUtils.isEmpty(token)) {
                    params.put(KEY_TOKEN, token);
                }
            }
            Logger.log(TAG, (method == POST ? "POST " : "GET ") + url + " " + params);
            Object tag = handle == null ? null : handle.getTag();
            handle = method == POST ? client.post(context, url, params, this)
                    : client.get(context, url, params, this);
            if (tag != null) {
                handle.setTag(tag);
            }
            track(this, true);
            return handle;
        }

        void cancel(boolean notify, CancelReason reason) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            track(this, false);
            if (handle != null) {
                handle.cancel(true);
            }
            if (notify && callback != null) {
                callback.onFailed(reason.getReasonCode(), reason.getReasonDes());
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            if (cancelled) {
                return;
            }
            track(this, false);
            String text = body == null ? "" : new String(body, Charset.forName("UTF-8"));
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                fail(HttpUtils.UNKNOWN_ERROR, HttpUtils.getError(HttpUtils.UNKNOWN_ERROR));
                return;
            }
            int errorCode = json.optInt("errorCode", HttpUtils.UNKNOWN_ERROR);
            if (errorCode == 0) {
                String result = json.has("result") ? json.optString("result", "") : text;
                if (callback instanceof com.iflytek.elpmobile.framework.network.callback.RequestCallback) {
                    ((com.iflytek.elpmobile.framework.network.callback.RequestCallback) callback).onSuccess(result);
                } else if (handler != null && callback != null) {
                    handler.handleResponse(json, callback);
                }
            } else if (errorCode == HttpUtils.TOKEN_TIMEOUT && !retried) {
                renewToken();
            } else {
                fail(errorCode, json.optString("errorInfo", HttpUtils.getError(errorCode)));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            if (cancelled) {
                return;
            }
            track(this, false);
            int code = statusCode == 0 ? HttpUtils.NETWORK_ERROR : HttpUtils.UNKNOWN_ERROR;
            fail(code, HttpUtils.getError(code));
        }

        private void renewToken() {
            retried = true;
            track(this, true);
            TokenManager.getInstance().requestToken(new TokenAccessListener() {
                @Override
                public void onTokenAccess(boolean success, String token) {
                    if (cancelled) {
                        return;
                    }
                    track(Call.this, false);
                    if (callback instanceof TokenAccessListener) {
                        ((TokenAccessListener) callback).onTokenAccess(success, token);
                    } else if (success) {
                        send(token);
                    } else {
                        fail(HttpUtils.TOKEN_TIMEOUT, HttpUtils.getError(HttpUtils.TOKEN_TIMEOUT));
                    }
                }
            });
        }

        private void fail(int code, String message) {
            if (callback != null) {
                callback.onFailed(code, message);
            }
        }
    }
}
