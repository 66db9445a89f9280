/*
 * Adds a fixed set of identifying headers to every outgoing OkHttp request, then passes the
 * rebuilt request down the chain and returns its response unchanged.
 */
package com.iflytek.icola.lib_base.net.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.icola.lib_utils.AppConfigHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Context context = AppController.getInstance().getContext();
        String appCode = AppInfo.APP_PWD;
        // The app code comes from AppInfo.APP_PWD, and only when that is null or empty does it
        // fall back to the native lookup, which needs the application context fetched above.
        if (TextUtils.isEmpty(appCode)) {
            appCode = PackageUtils.jniGetAppCode(context);
        }

        // addHeader appends rather than replaces, so a request that already carries one of these
        // names is sent with both values.
        Response response = chain.proceed(request.newBuilder()
                .addHeader("Authorization", AppConfigHelper.BASIC)
                .addHeader("deviceId", AppInfo.DEVICEID)
                .addHeader("browserVersion", "Android_"+AppInfo.APP_VERSION_NAME)
                .addHeader("appName", AppInfo.APP_PACKAGE_NAME)
                .addHeader("channel", AppInfo.CHANNEL_NO)
                .addHeader("authbizcode", appCode)
                .build());

        return response;
    }
}
