/*
 * Holds the single OkHttpClient used by this package and sends every request asynchronously with a
 * CommonCallback. The client is built once in a static block with 20-second connect, read and
 * write timeouts, RequestInterceptor as a network interceptor, and redirect following. cancel and
 * cancelAll walk the dispatcher's queued and running calls, write markers into each request's tag
 * Set and then cancel, so CommonCallback can tell which code to report.
 */
package com.iflytek.elpmobile.pocketplayer.network.okhttp;

import com.iflytek.elpmobile.pocketplayer.network.http.HttpClientCallback;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CommonHttpClient  {

    private static final OkHttpClient sOkHttpClient;

    /**
     * In seconds, applied alike to connect, read and write.
     */
    private static final int TIME_OUT = 20;      // 默认超时时间

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(new RequestInterceptor())
                .followRedirects(true);

        sOkHttpClient = builder.build();
    }

    /**
     * @param request 请求
     * @param handler 请求的回调接口
     * @return 返回的Call，用户可以取消请求
     */
    public static Call sendRequest(Request request, CommonCallback handler) {
        // Used for retries so the caller's CommonCallback, with its retry count, is reused; get
        // and post wrap a fresh one each time.
        Call call = sOkHttpClient.newCall(request);
        call.enqueue(handler);

        return call;
    }


    public static Call get(Request request, HttpClientCallback handler) {
        Call call = sOkHttpClient.newCall(request);
        call.enqueue(new CommonCallback(handler));

        return call;
    }

    public static Call post(Request request,  HttpClientCallback handler) {
        Call call = sOkHttpClient.newCall(request);
        call.enqueue(new CommonCallback(handler));
        sOkHttpClient.dispatcher();

        return call;
    }

    /**
     * A call matches when its tag Set contains tag or its tag equals tag. dismiss false marks the
     * Set with NO_CALLBACK_REQUIRED so no callback fires; dismiss true adds
     * String.valueOf(errorCode), which CommonCallback reports as 10001 only for that code and
     * 10000 otherwise. Markers are added to the tag Set itself, so it must be mutable.
     */
    public static void cancel(Object tag, boolean dismiss, int errorCode) {
        if (tag == null) {
            return;
        }

        Dispatcher dispatcher = sOkHttpClient.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            // && binds tighter than ||, so this means either Set membership or plain equality.
            if (call.request().tag() instanceof Set && ((Set) call.request().tag()).contains(tag)
                    || tag.equals(call.request().tag())) {
                // Markers are written before cancel() so CommonCallback, which runs after
                // cancellation, already sees them.
                if (!dismiss && call.request().tag() instanceof Set) {
                    ((Set) call.request().tag()).add(CommonCallback.NO_CALLBACK_REQUIRED);
                } else if (dismiss && call.request().tag() instanceof Set) {
                    ((Set) call.request().tag()).add(String.valueOf(errorCode));
                }

                call.cancel();
            }
        }

        // Running calls are handled the same way as queued ones, because a call that has already
        // started can still be cancelled.
        for (Call call : dispatcher.runningCalls()) {
            if (call.request().tag() instanceof Set && ((Set) call.request().tag()).contains(tag)
                    || tag.equals(call.request().tag())) {
                if (!dismiss && call.request().tag() instanceof Set) {
                    ((Set) call.request().tag()).add(CommonCallback.NO_CALLBACK_REQUIRED);
                } else if (dismiss && call.request().tag() instanceof Set) {
                    ((Set) call.request().tag()).add(String.valueOf(errorCode));
                }
                call.cancel();
            }
        }
    }

    /**
     * Silences every cancelled call that has a Set tag; calls with other tags are cancelled too
     * but also report nothing.
     */
    public static void cancelAll() {
        Dispatcher dispatcher = sOkHttpClient.dispatcher();

        for (Call call : dispatcher.queuedCalls()) {
            if (call.request().tag() instanceof Set) {
                ((Set) call.request().tag()).add(CommonCallback.NO_CALLBACK_REQUIRED);
            }

            call.cancel();
        }

        for (Call call : dispatcher.runningCalls()) {
            if (call.request().tag() instanceof Set)  {
                ((Set) call.request().tag()).add(CommonCallback.NO_CALLBACK_REQUIRED);
            }

            call.cancel();
        }
    }


}
