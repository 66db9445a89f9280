/*
 * The same prompt-to-message route as the platform WebView shadow, but for the Tencent X5 WebView
 * SDK. onJsPrompt cancels the prompt and hands its text to X5JsPromptHandler. The handler logs the
 * text, offers it to JsBridge first, and falls back to the ShadowDispatcher given to
 * setDispatcher. That dispatcher must be set before the first non-empty prompt arrives.
 */
package com.iflytek.elpmobile.modules.webshadow.webcore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.modules.bridge.JsBridge;
import com.iflytek.elpmobile.utils.log.AppLogUtils;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;


public class X5WebCoreShadow extends WebChromeClient {

    private static final String TAG = "WebCoreShadow";
    private Context context;
    private ShadowDispatcher dispatcher;
    /**
     * The handler reaches this shadow only through a WeakReference, reading context and dispatcher
     * via shadowRef.get() for every message.
     */
    private X5JsPromptHandler promptHandler = new X5JsPromptHandler(this);

    public X5WebCoreShadow(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held.
        this.context = context.getApplicationContext();
    }

    public void setDispatcher(ShadowDispatcher dispatcher) {
        synchronized (this) {
            this.dispatcher = dispatcher;
        }
    }

    public X5JsPromptHandler getPromptHandler() {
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
        // Cancelling answers the page's prompt() with no value; returning true tells the X5 core
        // the prompt is handled, so no dialog appears.
        result.cancel();
        promptHandler.dispatchMessage(message, view);
        return true;
    }

    private static class X5JsPromptHandler {
        private WeakReference<X5WebCoreShadow> shadowRef;

        private X5JsPromptHandler(X5WebCoreShadow shadow) {
            shadowRef = new WeakReference<>(shadow);
        }

        private void dispatchMessage(String message, WebView view) {
            // Null or empty prompt text is ignored entirely.
            if (!TextUtils.isEmpty(message)) {
                Log.d(TAG, "dispatch: ==========" + message);
                // A failure while logging is swallowed, so the message still reaches JsBridge or
                // the dispatcher afterwards.
                try {
                    AppLogUtils.log(shadowRef.get().context, message);
                } catch (Exception e) {
                }
                if(!JsBridge.getInstance().handleMessage(message, view)) {
                    shadowRef.get().dispatcher.dispatch(message);
                }
            }
        }
    }
}
