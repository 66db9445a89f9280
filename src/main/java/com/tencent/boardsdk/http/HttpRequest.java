/*
 * Mutable request description. setUrl, setData and addHeader return this, so calls can be chained.
 */
package com.tencent.boardsdk.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 功能：一次http请求的地址、请求头和请求内容
 */
public class HttpRequest {
    private String url;
    /**
     * LinkedHashMap keeps headers in the order they were added. Adding an existing key replaces
     * its value but keeps its first position.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] data;

    public HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Returns the live map, so changes made through it change the request.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public HttpRequest setData(byte[] data) {
        this.data = data;
        return this;
    }
}
