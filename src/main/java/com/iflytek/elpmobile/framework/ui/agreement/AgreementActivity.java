/*
 * Shows the user agreement in a full-screen web view: start() opens it from any context, and
 * onCreate binds the web view and loads the URL that AgreementManager currently returns.
 */
package com.iflytek.elpmobile.framework.ui.agreement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.app.zxcorelib.utils.AgreementManager;
import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

/** 用户协议页面 */
public class AgreementActivity extends BaseActivity {
    private WebViewEx webView;
    private String url;

    public static void start(Context context) {
        // A null context is ignored, so callers need no check of their own.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, AgreementActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_user_agreement);

        // The view must be bound first, because loadUrl below goes through the webView field.
        initViews();
        url = AgreementManager.getInstance().getAgreementUrl();
        webView.loadUrl(url);
    }

    private void initViews() {
        webView = (WebViewEx)findViewById(AppResources.ResId.webview);
    }
}
