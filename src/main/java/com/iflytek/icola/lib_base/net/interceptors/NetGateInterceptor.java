/*
 * Reroutes matching requests to a gateway host and signs them. When isNetGateEffect accepts the
 * path, the request's form body or query is copied, and the URL is pointed at the configured
 * gateway scheme, host and default port. The request is then sent with a newly built header set
 * that carries the app id, stage, timestamp, nonce and a signature over the path. Because
 * isNetGateEffect currently always returns false, every request leaves through the early return
 * unchanged. The other private rules test the build flavour, a URL fragment to exclude and a fixed
 * list of login paths.
 */
package com.iflytek.icola.lib_base.net.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.gateway.SignUtil;
import com.iflytek.icola.lib_utils.BuildTypeUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/******************************************************************
 网关拦截器
 ******************************************************************/
public class NetGateInterceptor implements Interceptor {
    private static final String TAG = "NetGateInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // encodedPath leaves out the query string, and it serves both as the input to the gateway
        // test and as the base of the signed string.
        String path = request.url().encodedPath();

        if (!isNetGateEffect(path)) {
            return chain.proceed(request);
        }

        Request.Builder newRequestBuilder = request.newBuilder();
        String queryString = "";

        // Only a POST with a form body is rebuilt. Any other POST body, such as JSON or multipart,
        // keeps its original body and is signed on the path alone, because queryString stays
        // empty.
        if (request.method().equalsIgnoreCase("POST") && request.body() instanceof FormBody) {
            FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
            FormBody oidFormBody = (FormBody) request.body();
            //把原来的参数添加到新的构造器
            if (oidFormBody != null) {
                for (int i = 0; i < oidFormBody.size(); i++) {
                    // addEncoded copies names and values in their already-encoded form, so nothing
                    // is encoded a second time, and the field order is kept.
                    newFormBodyBuilder.addEncoded(oidFormBody.encodedName(i), oidFormBody.encodedValue(i));
                }
            }

            RequestBody newFromBody = newFormBodyBuilder.build();
            newRequestBuilder.method(request.method(), newFromBody);
        } else if (request.method().equalsIgnoreCase("GET")) {
            HttpUrl httpUrl = request.url();
            Map<String, String> newQueryParam = new HashMap<>();
            // queryParameter returns the first value for a name, so a repeated name such as
            // a=1&a=2 keeps only a=1. Iterating a HashMap also means the rebuilt order can differ
            // from the original.
            for (String name : httpUrl.queryParameterNames()) {
                newQueryParam.put(name, httpUrl.queryParameter(name));
            }

            StringBuilder newQueryStrings = new StringBuilder();
            for (Map.Entry<String, String> newEntry : newQueryParam.entrySet()) {
                newQueryStrings.append(newEntry.getKey() + "=" + newEntry.getValue() + "&");
            }

            // Drops the trailing ampersand: entries a=1 and b=2 build "a=1&b=2&", which becomes
            // "a=1&b=2". With no parameters the result is an empty string.
            queryString = StringUtils.isEmpty(newQueryStrings.toString()) ? "" :  (newQueryStrings.toString().substring(0, newQueryStrings.toString().length() - 1));

            String httpUrlString = httpUrl.toString();
            int index = httpUrlString.indexOf("?");
            // Keeps everything before the first question mark and replaces the old query with the
            // rebuilt one.
            String beginUrl = (index > 0 ? httpUrlString.substring(0, index) : httpUrlString);
            newRequestBuilder.url(beginUrl + "?" + queryString);

            // Only a non-empty query is added to the signed path; for example, path /x with a=1 is
            // signed as /x?a=1.
            if (!StringUtils.isEmpty(queryString))
                path += "?" + queryString;
        }

        Map<String, String> headerMap = new HashMap<>();
        // 添加网关的相关参数
        String nonce = UUID.randomUUID().toString();
        String timestamp = "" + System.currentTimeMillis();

        headerMap.put("S-Auth-AppId", NetConfigs.NET_GATE_APPID);
        headerMap.put("S-Auth-Stage", NetConfigs.NET_GATE_STAGE);
        headerMap.put("S-Auth-Timestamp", timestamp);
        headerMap.put("S-Auth-Nonce", nonce);
        // The signature is computed from the secret key, the path (with the GET query when
        // present), the nonce, the timestamp and the app id. The two empty strings are passed as
        // given.
        headerMap.put("S-Auth-Signature", SignUtil.sign(NetConfigs.NET_GATE_SECRET_KEY, path, "", nonce, timestamp, NetConfigs.NET_GATE_APPID, ""));

        headerMap.put("deviceId", AppInfo.DEVICEID);
        headerMap.put("browserVersion", "Android_"+AppInfo.APP_VERSION_NAME);
        headerMap.put("appName", AppInfo.APP_PACKAGE_NAME);
        headerMap.put("channel", AppInfo.CHANNEL_NO);
        Context context = AppController.getInstance().getContext();
        String appCode = AppInfo.APP_PWD;
        if (TextUtils.isEmpty(appCode)) {
            appCode = PackageUtils.jniGetAppCode(context);
        }
        headerMap.put("authbizcode", appCode);
        // Starts from the original request URL, keeping its path and query, and swaps in the
        // gateway scheme, host and that scheme's default port (443 for https, 80 for http). This
        // call sets the final URL of the request.
        HttpUrl.Builder newHttpUrl = request.url().newBuilder().scheme(NetConfigs.NET_GATE_SCHEME).host(NetConfigs.NET_GATE_HOST).port(HttpUrl.defaultPort(NetConfigs.NET_GATE_SCHEME));
        newRequestBuilder.url(newHttpUrl.build());
        // headers() replaces every header of the original request with this map, so only these
        // gateway and app headers are sent.
        newRequestBuilder.headers(Headers.of(headerMap));

        return chain.proceed(newRequestBuilder.build());
    }

    // 网关当前关闭
    private boolean isNetGateEffect(String path) {
        return false;
    }

    private boolean isEnvironmentEffect() {
        // Returns true only for the release, test and test-H5-server flavours.
        if (BuildTypeUtil.isFlavorRelease() || BuildTypeUtil.isFlavorTest() || BuildTypeUtil.isFlavorTestH5Server()) {
            return true;
        } else {
            return false;
        }
    }

    // 可以过滤一些url,不做网关
    private boolean ignoreRule(String url) {
        // A plain substring test on the whole URL string, so a match anywhere in the URL, host or
        // path, counts.
        if (url.contains("files.example")) {
            return true;
        }
        return false;
    }

    // 需要走网关的url
    private boolean effectRule(String path) {
        // The comparison is exact apart from letter case, so a path with a trailing slash or an
        // appended query does not match.
        if (path.equalsIgnoreCase("/homework_middle_service/main/login")
                || path.equalsIgnoreCase("/homework_middle_service/main/loginOut")
                || path.equalsIgnoreCase("/homework_middle_service/main/validateImageCode")
                || path.equalsIgnoreCase("/homework_middle_service/main/getValidatCode")
                || path.equalsIgnoreCase("/homework_middle_service/login/getPhoneValidateCode")
                || path.equalsIgnoreCase("/homework_middle_service/main/updatePassword")
                || path.equalsIgnoreCase("/homework_middle_service/main/validatePhoneCode")) {
            return true;
        }
        return false;
    }

    // 强制去掉网关的url,当前没有
    private boolean inEffectRule(String path) {
        return false;
    }

}
