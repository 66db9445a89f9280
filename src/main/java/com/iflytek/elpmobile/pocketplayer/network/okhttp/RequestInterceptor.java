/*
 * Adds device and app identification headers to every request. Each value comes from a static
 * AppInfo field and is skipped when empty, except resolution, which is always sent.
 * CommonHttpClient registers it as a network interceptor, so it runs for each request that
 * actually goes over the network, including followed redirects.
 */
package com.iflytek.elpmobile.pocketplayer.network.okhttp;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // OkHttp requests are immutable, so headers go on a copy that replaces the original
        // further down the chain.
        Request.Builder requestBuilder = chain.request().newBuilder();

        if (!TextUtils.isEmpty(AppInfo.DEVICEID)) {
            // addHeader appends rather than replaces, so a header already set on the request would
            // be sent twice.
            requestBuilder.addHeader("deviceId", AppInfo.DEVICEID);
        }
        if (!TextUtils.isEmpty(AppInfo.APP_VERSION_NAME)) {
            requestBuilder.addHeader("browserVersion", "Android_" + AppInfo.APP_VERSION_NAME);
        }
        if (!TextUtils.isEmpty(AppInfo.MOBILE_MAC)) {
            requestBuilder.addHeader("deviceMac", AppInfo.MOBILE_MAC);
        }
        if (!TextUtils.isEmpty(AppInfo.APP_PACKAGE_NAME)) {
            requestBuilder.addHeader("appName", AppInfo.APP_PACKAGE_NAME);
        }
        if (!TextUtils.isEmpty(AppInfo.SYSTEM_VERSION)) {
            requestBuilder.addHeader("systemVersion", AppInfo.SYSTEM_VERSION);
        }
        if (!TextUtils.isEmpty(AppInfo.PHONE_MODEL)) {
            requestBuilder.addHeader("phoneModel", AppInfo.PHONE_MODEL);
        }
        // Height comes first: a 1920-high, 1080-wide screen gives "1920*1080".
        requestBuilder.addHeader("resolution", OSUtils.getScreenHeight() + "*" + OSUtils.getScenceWidth());

        Response response = chain.proceed(requestBuilder.build());
        return response;
    }

}
