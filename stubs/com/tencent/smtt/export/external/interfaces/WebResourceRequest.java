/*
 * Stand-in for the X5 WebResourceRequest: wraps the platform's.
 */
package com.tencent.smtt.export.external.interfaces;

public class WebResourceRequest {

    private final android.webkit.WebResourceRequest platform;

    public WebResourceRequest(android.webkit.WebResourceRequest platform) {
        this.platform = platform;
    }
}
