/*
 * Builds OkHttp GET and POST requests from a url, RequestParams and an optional tag. Both first
 * pass the params through wrapperParams, which replaces null params with an empty RequestParams
 * and may add a token field. Both store the tag inside a HashSet as the request tag. Any exception
 * while building is printed and becomes a null return, so callers must handle null.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.network.okhttp.HttpEntityRequestBody;

import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Http工具类
 */
public final class HttpUtils {
    public static final String KEY_TOKEN = "token";

    /**
     * 封装TOKEN数据
     */
    public static RequestParams wrapperParams(RequestParams requestParams, String url, boolean appendToken) {
        RequestParams params = requestParams;
        //初始化参数
        if (params == null) {
            params = new RequestParams();
        }
        //添加token字段
        if (appendToken) { //需要追加Token
            String token = "";
            // The token is added only when it is non-empty, the url does not already contain the
            // text "token" anywhere, and params lacks a "token" key, so a token the caller
            // supplied is never overwritten.
            if (!TextUtils.isEmpty(token) && !(!TextUtils.isEmpty(url) && url.contains(KEY_TOKEN)) && !params.has(KEY_TOKEN)) {
                params.put(KEY_TOKEN, token);
            }
        }
        return params;
    }

    /**
     * 创建GET请求
     *
     * @param url 请求地址，已含“?”时以“&”追加参数<br/>
     *            例：http://api.example/getdata?<br/>
     *            requestParams.put("login",user);<br/>
     *            requestParams.put("pwd","123");<br/>
     *            requestParams.put("age","21");<br/>
     */
    public static Request createGetRequest(String url, RequestParams requestParams,
                                           boolean appendToken, Object tag) {
        Request request = null;
        // An absent tag yields an empty set rather than null.
        Set<Object> tags = new HashSet<Object>();
        if (tag != null) {
            tags.add(tag);
        }
        // url must be non-null: this runs before the try, so a null url throws instead of
        // returning null.
        StringBuilder sb = new StringBuilder(url);
        if (!TextUtils.isEmpty(url)) {
            // 含有？就说明拼接剩余参数，否则则是拼接设置接口调用
            sb.append(url.contains("?") ? "&" : "?");
        }
        RequestParams rp = wrapperParams(requestParams, url, appendToken);
        try {
            sb.append(rp.getParamString());
            Request.Builder reqBuilder = new Request.Builder().url(sb.toString()).tag(tags);
            reqBuilder.get();
            request = reqBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public static Request createPostRequest(String url, RequestParams requestParams,
                                            boolean appendToken, Object tag) {
        RequestParams rp = wrapperParams(requestParams, url, appendToken);
        Request request = null;
        RequestBody requestBody;
        try {
            // Plain form fields give a url-encoded FormBody; otherwise the entity from
            // getEntity(null) is wrapped as the body.
            if (rp.isOnlyFormParams()) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                //遍历所有参数添加进去
                for (NameValuePair pair : rp.getParamsList()) {
                    bodyBuilder.add(pair.getName(), pair.getValue());
                }
                requestBody = bodyBuilder.build();
            } else {
                requestBody = HttpEntityRequestBody.create(rp.getEntity(null));
            }
            Set<Object> tags = new HashSet<Object>();
            if (tag != null) {
                tags.add(tag);
            }
            request = new Request.Builder().url(url).post(requestBody).tag(tags).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
}
