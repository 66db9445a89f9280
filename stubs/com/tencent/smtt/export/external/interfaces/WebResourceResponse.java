/*
 * Stand-in for the X5 WebResourceResponse: wraps the platform's.
 */
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {

    private final android.webkit.WebResourceResponse platform;

    public WebResourceResponse(android.webkit.WebResourceResponse platform) {
        this.platform = platform;
    }
}
