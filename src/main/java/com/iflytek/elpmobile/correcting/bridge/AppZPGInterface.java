/*
 * Exposes three methods to JavaScript in a WebViewEx page through @JavascriptInterface. These
 * calls arrive on a WebView background thread, so each method posts its work to the activity's UI
 * thread before it touches the activity or the WebView.
 */
package com.iflytek.elpmobile.correcting.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

/**
 * 批改结果页（网页）调用的本地方法，页面里以 AppInterface 使用
 */
public class AppZPGInterface {

    /**
     * Both references are held for this object's lifetime and used only inside UI-thread
     * runnables.
     */
    private final Activity activity;
    private final WebViewEx webView;

    public AppZPGInterface(Activity activity, WebViewEx webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /** 关闭结果页 */
    @JavascriptInterface
    public void closePage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void showToast(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page's message is shown exactly as passed.
                CustomToast.show(activity, message, 2000);
            }
        });
    }

    /** 重新加载结果（批改完成后页面调用） */
    @JavascriptInterface
    public void refresh() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reloads the page currently loaded in the same WebView.
                webView.reload();
            }
        });
    }
}
