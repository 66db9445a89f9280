/*
 * Shows a web report page. launch starts it with a url extra, and onCreate loads that url in a
 * JavaScript-enabled WebViewEx with the user's token appended as a query parameter. onDestroy
 * releases the web view.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

/**
 * 推题作业提交后的作业报告（网页）
 */
public class SelfStudyWebViewActivity extends BaseActivity {

    private WebViewEx webView;

    public static void launch(Context context, String url) {
        // A null or empty url returns without starting anything, so when started through launch,
        // onCreate can expect the extra to be present.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, SelfStudyWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_selfstudy_webview);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("作业报告");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v, View anchor) {
            }
        });
        webView = (WebViewEx) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        // Joins with "&" when the url already has a query and with "?" otherwise. For example,
        // "a?id=1" becomes "a?id=1&token=" plus the token, and "a" becomes "a?token=" plus the
        // token.
        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + "token=" + UserManager.getInstance().getToken());
    }

    @Override
    protected void onDestroy() {
        // Checked because the field is only set in onCreate.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
