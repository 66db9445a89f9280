/*
 * Collects request parameters in insertion order and renders them in three ways: a URL-encoded
 * query or form string, a list of name-value pairs, or a JSON body. getEntity chooses JSON or form
 * by the useJsonStreamer flag and encodes the body once, so the declared length always matches
 * what writeTo sends. Values are stored as given and are turned into text only when rendered.
 */
package com.iflytek.elpmobile.pocketplayer.network.http;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：GET 时拼成查询串，POST 时为表单，或在 setUseJsonStreamer(true) 后为 JSON
 */
public class RequestParams {

    /**
     * LinkedHashMap keeps insertion order, so output lists keys in the order they were put. A
     * repeated key replaces the value but keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private boolean useJsonStreamer;

    public void put(String key, Object value) {
        // Null keys and null values are dropped without notice, so every stored value can be
        // rendered.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    public void remove(String key) {
        params.remove(key);
    }

    public void setUseJsonStreamer(boolean useJsonStreamer) {
        this.useJsonStreamer = useJsonStreamer;
    }

    /**
     * 只有表单字段（未要求以 JSON 发送）
     */
    public boolean isOnlyFormParams() {
        return !useJsonStreamer;
    }

    public List<NameValuePair> getParamsList() {
        List<NameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value becomes text through String.valueOf, e.g. Integer 5 gives "5".
            list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return list;
    }

    /**
     * URL 编码的 “a=1&b=2”
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair pair : getParamsList()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder escapes reserved characters and turns spaces into +, e.g. name "a b"
                // and value "x&y" give a+b=x%26y.
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * 请求体：JSON（数值保持数值）或 URL 编码表单
     */
    public HttpEntity getEntity(ResponseHandler.BaseHandler progressHandler) {
        final String contentType;
        final byte[] content;
        try {
            if (useJsonStreamer) {
                contentType = "application/json;charset=UTF-8";
                // JSONObject keeps value types, so numbers and booleans stay unquoted instead of
                // becoming strings as they do in the form body.
                content = new JSONObject(params).toString().getBytes("UTF-8");
            } else {
                contentType = "application/x-www-form-urlencoded;charset=UTF-8";
                content = getParamString().getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The entity reuses the bytes computed above on every writeTo call.
        return new HttpEntity() {
            @Override
            public Header getContentType() {
                return new BasicHeader("Content-Type", contentType);
            }

            @Override
            public long getContentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream outputStream) throws IOException {
                outputStream.write(content);
                outputStream.flush();
            }
        };
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
