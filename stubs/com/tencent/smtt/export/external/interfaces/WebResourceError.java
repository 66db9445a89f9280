/*
 * Stand-in for the X5 WebResourceError: wraps the platform's.
 */
package com.tencent.smtt.export.external.interfaces;

public class WebResourceError {

    private final android.webkit.WebResourceError platform;

    public WebResourceError(android.webkit.WebResourceError platform) {
        this.platform = platform;
    }
}
