/*
 * Base bridge object between pocket web pages and native code. It is built from a WebViewEx, using
 * that view's context, and sets the native-view listener given to it. destroy clears that
 * listener, and matchingUrl hands URL completion to WebDetailActivity.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

/**
 * 口袋课堂网页与原生交互对象的基类
 */
public class BaseAppInterface extends AppInterface {

    public BaseAppInterface(WebViewEx webView, WebViewEx.NativeViewListener listener) {
        super(webView.getContext(), webView);
        setNativeViewListener(listener);
    }

    /** 页面销毁时断开与原生界面的联系 */
    public void destroy() {
        setNativeViewListener(null);
    }

    /** 给口袋课堂的地址补上用户等参数 */
    public static String matchingUrl(String url, WebViewEx webView) {
        return WebDetailActivity.matchingUrl(url, webView);
    }
}
