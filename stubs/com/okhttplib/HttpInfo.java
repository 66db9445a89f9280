/*
 * Stand-in for OkHttpUtil's request record (com.okhttplib.HttpInfo), which is not available to this
 * build: it carries the text the server answered.
 */
package com.okhttplib;

public class HttpInfo {
    private final String retDetail;

    public HttpInfo(String retDetail) {
        this.retDetail = retDetail;
    }

    /** The answer's body. */
    public String getRetDetail() {
        return retDetail;
    }
}
