package com.iflytek.elpmobile.framework.bridge;

import android.content.Context;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

/**
 * The pages' interface under its newer name, "AppCommonInterface": the same calls as
 * {@link AppInterface}, and the WeChat payment result handed back to the page.
 */
public class AppCommonInterface extends AppInterface {

    public AppCommonInterface(Context context, WebViewEx webView) {
        super(context, webView);
    }

    /** Tells the page how the WeChat payment ended (0 paid, -1 failed, -2 cancelled). */
    public void handleWXPayResult(int result) {
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:onWXPayResult(%d)", result));
        }
    }
}
