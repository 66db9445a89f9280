/*
 * Turns JavaScript prompt() calls in a platform WebView into messages for native code. onJsPrompt
 * cancels the prompt and hands its text to JsPromptHandler. The handler logs the text, offers it
 * to JsBridge first, and passes it to the ShadowDispatcher from setDispatcher only when JsBridge
 * does not handle it. setDispatcher must have been called before the first non-empty prompt
 * arrives.
 */
package com.iflytek.elpmobile.modules.webshadow.webcore;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.utils.log.AppLogUtils;
import com.iflytek.elpmobile.modules.bridge.JsBridge;

import java.lang.ref.WeakReference;

public class WebCoreShadow extends WebChromeClient {

    private static final String TAG = "WebCoreShadow";
    private Context context;
    private ShadowDispatcher dispatcher;
    /**
     * The handler holds this shadow only through a WeakReference, and reads context and dispatcher
     * through it on each message.
     */
    private JsPromptHandler promptHandler = new JsPromptHandler(this);

    public WebCoreShadow(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // client.
        this.context = context.getApplicationContext();
    }

    public void setDispatcher(ShadowDispatcher dispatcher) {
        synchronized (this) {
            this.dispatcher = dispatcher;
        }
    }

    public JsPromptHandler getPromptHandler() {
        return this.promptHandler;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult jsresult) {
        return super.onJsAlert(view, url, message, jsresult);
    }

    // The prompt is used as a message channel from JS; no dialog is shown.
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        // Cancelling answers the page's prompt() with no value; returning true tells the WebView
        // the prompt is handled, so no dialog appears.
        result.cancel();
        promptHandler.dispatchMessage(message, view);
        return true;
    }

    private static class JsPromptHandler {
        private WeakReference<WebCoreShadow> shadowRef;

        private JsPromptHandler(WebCoreShadow shadow) {
            shadowRef = new WeakReference<>(shadow);
        }

        private void dispatchMessage(String message, WebView view) {
            // Null or empty messages are dropped without logging or routing.
            if (!TextUtils.isEmpty(message)) {
                AppLogUtils.LOGGER.log(shadowRef.get().context, message);
                if(!JsBridge.getInstance().handleMessage(message, view)) {
                    shadowRef.get().dispatcher.dispatch(message);
                }
            }
        }
    }
}
