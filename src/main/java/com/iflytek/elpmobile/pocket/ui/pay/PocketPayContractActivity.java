/*
 * Shows the service purchase agreement as a bundled HTML asset in a WebViewEx, choosing the
 * app-mode or the other asset from ToastUtils.isAppMode, and destroys the WebView when the screen
 * closes.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

/**
 * 付费购买服务合同-口袋版
 */
public class PocketPayContractActivity extends BaseActivity {

    private WebViewEx webView;


    /**
     * 启动服务购买合同
     */
    public static void launch(Context context) {
        // A null context is ignored. No new-task flag is added, so callers should pass an Activity
        // context.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PocketPayContractActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_pay_contract);
        webView = (WebViewEx) findViewById(R.id.web_view_pay_contract);
        // The asset choice is made once, at creation; a later change in app mode does not reload
        // the page.
        if(ToastUtils.isAppMode()){
            webView.loadUrl("file:///android_asset/pocket_app_pay_agreement.html");
        } else {
            webView.loadUrl("file:///android_asset/pocket_pay_agreement.html");
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a screen destroyed before onCreate assigned the view.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

}
