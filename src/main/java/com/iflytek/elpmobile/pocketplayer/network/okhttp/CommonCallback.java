/*
 * Sends OkHttp requests and turns each outcome into one HttpClientCallback call on the main
 * thread: success with the response's "result" text, or failure with an error code and message.
 * Network failures, unreadable bodies and cancellations are posted to the main looper before the
 * handler is called. A cancelled call's tag Set decides whether anything is reported: a
 * NO_CALLBACK_REQUIRED marker keeps it silent, and a "10001" entry picks that code over 10000.
 * After a token refresh, onTokenAccess rebuilds the request from the handler's URL, params, tag
 * and type and resends it through this same instance, so the retry count carries across attempts.
 */
package com.iflytek.elpmobile.pocketplayer.network.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocketplayer.network.http.AppErrorConstants;
import com.iflytek.elpmobile.pocketplayer.network.http.HttpClientCallback;
import com.iflytek.elpmobile.pocketplayer.network.http.ResponseHandler;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonCallback implements ResponseHandler.TokenHandler, Callback {

    private Call mCall;

    /**
     * Marker put into a request's tag Set by CommonHttpClient.cancel and cancelAll; only its
     * presence is checked, so a cancelled call carrying it gets no callback.
     */
    public static final String NO_CALLBACK_REQUIRED = "callback_required";

    /**
     * Every handler call is posted here, so HttpClientCallback always runs on the main thread and
     * never on an OkHttp worker thread.
     */
    private final static Handler sDeliveryHandler = new Handler(Looper.getMainLooper());

    private HttpClientCallback mCommonHandler;

    /**
     * Counted per instance, and retries reuse this instance, so the limit covers all resends of
     * one logical request.
     */
    private int mRetryCount = 0;
    private static final int MAX_RETRIES = 3;

    public CommonCallback(HttpClientCallback handler) {
        mCommonHandler = handler;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull final IOException e) {
        mCall = call;

        // Timeout is checked before cancellation, so a cancelled call that also timed out reports
        // 408; UnknownHostException and any other non-cancelled IOException keep -1000.
        sDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonHandler != null) {
                    int errorCode = AppErrorConstants.NETWORK_ERROR;

                    if (e instanceof SocketTimeoutException) {
                        errorCode = AppErrorConstants.SCOKET_TIME_OUT;
                    } else if (e instanceof UnknownHostException) {
                        errorCode = AppErrorConstants.NETWORK_ERROR;
                    } else if (call.isCanceled()) {
                        // 被取消
                        Request request = call.request();
                        // A quiet cancel (tag Set holding NO_CALLBACK_REQUIRED) returns without
                        // calling the handler; cancelCallback repeats this check.
                        if (request.tag() instanceof Set) {
                            if (((Set) request.tag()).contains(NO_CALLBACK_REQUIRED)) {
                                return;
                            }
                        }

                        // 回调取消错误
                        cancelCallback(call.request());
                        return;
                    }

                    String errorInfo = AppErrorConstants.get(errorCode);
                    mCommonHandler.onFailed(errorCode, errorInfo);
                }
            }
        });

    }

    @Override
    public void onResponse(@NonNull final Call call, @NonNull Response response) {
        mCall = call;
        String result = null;

        try {
            // string() reads the whole body into memory on the OkHttp thread; a missing body
            // becomes null, which handleResponse reports as -1.
            result  = response.body() == null ? null : response.body().string();
        } catch (final IOException e) {
            ThrowableExtension.printStackTrace(e);

            // Even when reading the body fails, a call cancelled meanwhile is reported as a
            // cancellation instead of as -1.
            sDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCommonHandler != null) {
                        if (call.isCanceled()) {
                            cancelCallback(call.request());
                        } else {
                            mCommonHandler.onFailed(AppErrorConstants.UNKOWN_ERROR, e.getMessage());
                        }
                    }
                }
            });
            return;
        }

        final String finalResult = result;

        // Cancellation is checked again on the main thread, so a call cancelled after its body
        // arrived never reaches handleResponse.
        sDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonHandler != null) {
                    if (call.isCanceled()) {
                        cancelCallback(call.request());
                    } else {
                        handleResponse(finalResult);
                    }
                }
            }
        });
    }

    /**
     * 请求被取消时回调错误（标记为无需回调的除外）
     */
    private void cancelCallback(Request request) {
        // Tags that are not a Set carry no markers, so cancelling such a request reports nothing
        // at all.
        if (request.tag() instanceof Set) {
            if (!((Set) request.tag()).contains(NO_CALLBACK_REQUIRED)) {
                int errorCode;
                // cancel(tag, true, 10001) adds "10001" to the Set, giving onFailed(10001, ...);
                // any other dismiss code, for example 5, gives 10000.
                if (((Set) request.tag()).contains(String.valueOf(AppErrorConstants.CANCEL_REASON_TIMEOUT))) {
                    errorCode = AppErrorConstants.CANCEL_REASON_TIMEOUT;
                } else {
                    errorCode = AppErrorConstants.CANCEL_REQUEST;
                }

                String errorInfo = AppErrorConstants.get(errorCode);
                if (mCommonHandler != null) {
                    mCommonHandler.onFailed(errorCode, errorInfo);
                }
            }
        }
    }

    private void handleResponse(String result) {
        if (result == null) {
            mCommonHandler.onFailed(AppErrorConstants.UNKOWN_ERROR, AppErrorConstants.get(AppErrorConstants.UNKOWN_ERROR));
        } else {
            JSONObject data = toJson(result);
            if (data != null) {
                // For {"errorCode":0,"result":"abc"} the handler gets onSuccess("abc"); for
                // {"errorCode":5} it gets onFailed(5, errorInfo, or the -1 text when errorInfo is
                // absent). A missing errorCode counts as -1, a failure.
                int errorCode = data.optInt("errorCode", AppErrorConstants.UNKOWN_ERROR);

                // Without a "result" key the whole raw body string is passed on as the success
                // value.
                if (data.has("result")) {
                    result = data.optString("result", "");
                }

                if (errorCode == AppErrorConstants.SUCCESS) {
                    mCommonHandler.onSuccess(result);
                } else {
                    String errorInfo = data.optString("errorInfo", AppErrorConstants.get(AppErrorConstants.UNKOWN_ERROR));
                    mCommonHandler.onFailed(errorCode, errorInfo);
                }
            } else {
                mCommonHandler.onFailed(AppErrorConstants.UNKOWN_ERROR, AppErrorConstants.get(AppErrorConstants.UNKOWN_ERROR));
            }
        }
    }


  private void retryRequest(String token) {
        // Incremented before the check, so with MAX_RETRIES 3 the first two calls resend and the
        // third reports 3001.
        if (++mRetryCount >= MAX_RETRIES) {
            if (mCommonHandler != null) {
                mCommonHandler.onFailed(AppErrorConstants.TOKEN_TIMEOUT, AppErrorConstants.get(AppErrorConstants.NETWORK_ERROR));
            }
        } else {
            // The request type is 200 for GET or 201 for POST, as stored by RequestUtils.get and
            // post; createRequest returns null for other values.
            Request request = RequestUtils.createRequest(mCommonHandler.getUrl(), mCommonHandler.getRequestParams(), token, mCommonHandler.getTag(), mCommonHandler.getRequestType());
            if (request == null) {
                if (mCommonHandler != null) {
                    mCommonHandler.onFailed(AppErrorConstants.TOKEN_TIMEOUT, AppErrorConstants.get(AppErrorConstants.NETWORK_ERROR));
                }
            } else {
                // Passing this instance instead of a new CommonCallback keeps mRetryCount and the
                // handler for the resent call.
                CommonHttpClient.sendRequest(request, this);
            }
        }
    }

    @Override
    public void onTokenAccess(final boolean result, final String newToken) {
        // Both retry and failure run on the main thread, so retryRequest and mRetryCount are only
        // used from that thread here.
        sDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    retryRequest(newToken);
                } else {
                    if (mCommonHandler != null) {
                        mCommonHandler.onFailed(AppErrorConstants.TOKEN_TIMEOUT,
                                AppErrorConstants.get(AppErrorConstants.TOKEN_TIMEOUT));
                    }
                }
            }
        });
    }

    /**
     * Returns null for text that is not a JSON object; handleResponse turns that into failure -1.
     */
    private JSONObject toJson(String response) {
        JSONObject json = null;

        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return json;
    }
}
