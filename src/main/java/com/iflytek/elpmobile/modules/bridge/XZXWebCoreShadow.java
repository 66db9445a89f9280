/*
 * Routes X5 prompt() calls from a page to native code. JsBridge gets the message first. Otherwise
 * the first &&-separated part names a public method of the dispatcher, and when no such method
 * exists the raw message goes to dispatch.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.modules.webshadow.webcore.ShadowDispatcher;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 网页的 prompt 消息通道（XZX 页面）：消息形如 方法名&&参数1&&参数2。
 * 先交给 JsBridge；页面宿主（dispatcher）有同名方法时直接调用它，否则交给 dispatcher.dispatch。
 */
public class XZXWebCoreShadow extends WebChromeClient {

    private ShadowDispatcher dispatcher;

    public XZXWebCoreShadow(Context context) {
    }

    public void setDispatcher(ShadowDispatcher dispatcher) {
        synchronized (this) {
            this.dispatcher = dispatcher;
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Cancelling answers the prompt at once, so the page's prompt() returns without a value;
        // returning true keeps the WebView from showing its own dialog.
        result.cancel();
        if (!TextUtils.isEmpty(message) && !JsBridge.getInstance().handleMessage(message, view)) {
            // Example: "share&&title&&url" calls a method "share" declared in a ShadowDispatcher
            // implementation, with the list ["title", "url"].
            String[] parts = message.split("&&");
            String[] args = new String[parts.length - 1];
            System.arraycopy(parts, 1, args, 0, args.length);
            if (!BridgeManager.getInstance().invoke(dispatcher, ShadowDispatcher.class, parts[0], args)) {
                dispatcher.dispatch(message);
            }
        }
        return true;
    }
}
