/*
 * Attaches the current login token to outgoing OkHttp requests and logs in again when the server
 * reports that the token has expired. intercept decides whether a request needs a token.
 * addTokenToRequest rewrites a form POST body or a GET query string so it carries exactly one
 * token value. isTokenExpired peeks at the response JSON to detect expiry. On expiry, getUserToken
 * replays the saved login credentials through a separate client, which updates the framework
 * UserManager, and the original request is rebuilt and sent once more.
 */
package com.iflytek.xrx.module_user_manager.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.net.interceptors.LogInterceptor;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class UserTokenInterceptor implements Interceptor {

    private static final String TAG = "UserTokenInterceptor";

    /**
     * Application context, so the interceptor keeps no reference to the activity it was created
     * from.
     */
    private Context mContext;
    private String mToken;

    public UserTokenInterceptor(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request newRequest;
        Response response;
        // A token is only attached once the framework UserManager holds one, and never to the
        // storage host or to the two login endpoints, so login calls are sent unchanged.
        if (!StringUtils.isEmpty(com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getToken())
                && !oldRequest.url().toString().contains("cystorage.cycore.cn")
                && !oldRequest.url().toString().contains("homework_middle_service/main/login")
                && !oldRequest.url().toString().contains("homework_middle_customer_service/main/login")) {
            newRequest = addTokenToRequest(oldRequest);
            response = chain.proceed(newRequest);
            // There is only one retry: if the second response also reports expiry, it is returned
            // as is, so a failed refresh cannot loop.
            if (isTokenExpired(response)) {
                // The first response is closed before proceed is called again, otherwise its
                // connection and body stay held.
                response.close();
                getUserToken();
                // The request is built again from the original, so the token is looked up after
                // the refresh has updated the stored user info.
                newRequest = addTokenToRequest(oldRequest);
                response = chain.proceed(newRequest);
            }
        } else {
            response = chain.proceed(oldRequest);
        }
        return response;
    }

    //请求中融入token
    private Request addTokenToRequest(Request oldRequest) {
        String newUrl;
        // Only form-encoded POSTs and GETs are rewritten; any other method, or a POST with a
        // non-form body, is returned as an unchanged copy.
        Request.Builder builder = oldRequest.newBuilder();
        if (oldRequest.method().equalsIgnoreCase("POST")
                && oldRequest.body() instanceof FormBody) {

            // The form is rebuilt with every field except those named token in any letter case, so
            // a stale token never sits beside the new one; values are copied still encoded.
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            FormBody oldFormBody = (FormBody) oldRequest.body();
            if (oldFormBody != null) {
                for (int i = 0; i < oldFormBody.size(); i++) {
                    if (!oldFormBody.encodedName(i).equalsIgnoreCase("token")) {
                        formBodyBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
                    }
                }
            }
            // The module UserManager's token wins while it reports a login; otherwise the
            // framework token is used, and if that is empty a synchronous re-login runs, whose
            // failure yields an empty token value.
            String token = UserManager.INSTANCE.isLogin() ? UserManager.INSTANCE.getToken() : com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getToken();
            formBodyBuilder.addEncoded("token", StringUtils.isEmpty(token) ? getUserToken() : token);

            builder.method(oldRequest.method(), formBodyBuilder.build());

        } else if (oldRequest.method().equalsIgnoreCase("GET")) {

            HttpUrl oldUrl = oldRequest.url();
            // query(null) drops the whole query, then each non-token name is added back with all
            // its values, so repeated names end up adjacent: a=1&b=2&a=3 becomes a=1&a=3&b=2
            // before token is appended.
            HttpUrl.Builder paramsUrlBuilder = oldUrl.newBuilder().query(null);
            Set<String> set = oldUrl.queryParameterNames();
            for (String key : set) {
                if (!key.equalsIgnoreCase("token")) {
                    for (String value : oldUrl.queryParameterValues(key)) {
                        paramsUrlBuilder.addQueryParameter(key, value);
                    }
                }
            }
            String token = UserManager.INSTANCE.isLogin() ? UserManager.INSTANCE.getToken() : com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getToken();
            paramsUrlBuilder.addQueryParameter("token", StringUtils.isEmpty(token) ? getUserToken() : token);
            // Because token is always added, the encoded query is normally non-empty; the null
            // check only guards the case where no query is built.
            String encodedQuery = paramsUrlBuilder.build().encodedQuery();
            String tokenUrlParam = encodedQuery == null ? "" : encodedQuery;
            String oldUrlStr = oldUrl.toString();
            int index = oldUrlStr.indexOf("?");
            String baseUrlStr = oldUrlStr;
            if (index > 0) {
                baseUrlStr = oldUrlStr.substring(0, index);
            }
            if (!StringUtils.isEmpty(tokenUrlParam)) {
                newUrl = baseUrlStr + "?" + tokenUrlParam;
                builder.url(newUrl);
            } else {
                builder.url(baseUrlStr);
            }
        }

        return builder.build();
    }

    //获取新token
    private String getUserToken() {

        // Builds the login form from the credentials saved at the last login, posts it, and
        // returns the new token, or an empty string when the saved type is unknown or any step
        // fails.
        FormBody.Builder bodyBuilder = new FormBody.Builder();

        String newToken = "";
        boolean isCyLogin = false;

        String loginType = PreferenceUtils.getString("key_login_type", "");
        String mStudentLoginName = PreferenceUtils.getString("key_StudentNumber", "");
        // 保存的已是登录时发送的密码密文
        String mStudentLoginPassword = PreferenceUtils.getString("key_StudentPwd", "");


        LoginType type;
        try {
            // An empty or unrecognised saved login type makes valueOf throw, and the refresh gives
            // up with an empty token.
            type = LoginType.valueOf(loginType.toUpperCase());
        } catch (IllegalArgumentException e) {
            MyLogUtil.e("TokenInterceptor请求新token失败");
            return newToken;
        }
        switch (type) {
            case QQ:
            case WECHAT:
            case WEIBO:
                // Third-party logins replay the stored external user id instead of a name and
                // password.
                String thirdId = PreferenceUtils.getString("key_login_other_uid", "");
                bodyBuilder.add("type", loginType);
                bodyBuilder.add("thirdId", thirdId);
                bodyBuilder.add("deviceMac", AppInfo.MOBILE_MAC);
                bodyBuilder.add("deviceId", AppInfo.DEVICEID);
                break;
            case CY:
                // CY falls through to ZX: both send name and password, and only CY adds type edc.
                isCyLogin = true;
            case ZX:
                bodyBuilder.add("loginName", mStudentLoginName);
                bodyBuilder.add("password", mStudentLoginPassword);
                if (isCyLogin) {
                    bodyBuilder.add("type", "edc");
                }
                bodyBuilder.add("description", "{'encrypt':['password']}");
                bodyBuilder.add("deviceMac", AppInfo.MOBILE_MAC);
                bodyBuilder.add("deviceId", AppInfo.DEVICEID);
                break;
            default:
                bodyBuilder.add("loginName", mStudentLoginName);
                bodyBuilder.add("password", mStudentLoginPassword);
                bodyBuilder.add("description", "{'encrypt':['password']}");
                bodyBuilder.add("deviceMac", AppInfo.MOBILE_MAC);
                bodyBuilder.add("deviceId", AppInfo.DEVICEID);
                break;
        }

        try {
            String studentLoginUrl = PreferenceUtils.getString("key_StudentLoginUrl", "");

            // A separate client carrying only the log interceptor, so the refresh request does not
            // pass back through this token interceptor.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new LogInterceptor())
                    .build();

            RequestBody requestBody = bodyBuilder.build();

            // An empty saved login URL makes url() throw; like network and JSON errors, this is
            // caught below and yields an empty token.
            Request request = new Request.Builder()
                    .url(studentLoginUrl)
                    .post(requestBody)
                    .build();

            Call call = httpClient.newCall(request);
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            String responseString = responseBody.string();
            JSONObject jsonObject = new JSONObject(responseString);
            // The result field of the response JSON goes to the framework UserManager, which
            // stores the new user info; the token is then read back from it.
            String result = jsonObject.optString("result");
            //更新token
            com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().parseUserInfo(result);
            newToken = com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getToken();

        } catch (Exception e) {
            MyLogUtil.e("TokenInterceptor请求新token失败");
        }
        return newToken;
    }

    /**
     * Reports expiry only for an HTTP 200 whose JSON body has code equal to ERROR.TOKEN_TIMEOUT;
     * other statuses, empty bodies, or JSON without an integer code give false.
     */
    private boolean isTokenExpired(Response response) {
        boolean expired = false;
        String result = "";
        try {
            // peekBody copies at most 1 MiB and leaves the real body unread for the caller; a
            // larger body is cut off, fails to parse, and counts as not expired.
            result = response.peekBody(1024 * 1024).string();
            if (response.code() == 200 && !TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == ERROR.TOKEN_TIMEOUT) {
                    expired = true;
                }
            }
        } catch (Exception e) {
            MyLogUtil.e("校验token失败");
        }
        return expired;
    }

    /**
     * Reads the cached login model from preferences through the application context.
     */
    private LoginRequest getCacheLoginModel() {
        return LoginRequest.getLoginModelFromSp(mContext);
    }
}
