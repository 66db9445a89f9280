/*
 * Shows the app's version name and loads an about page into a WebViewEx, exposing an
 * AboutInterface to the page's scripts under the shared interface name; the web view is destroyed
 * together with the screen.
 */
package com.iflytek.elpmobile.apppocket.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.jsInterfaces.AboutInterface;
import com.iflytek.elpmobile.apppocket.jsInterfaces.AppInterfaceNames;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;

/**
 * 关于我们：版本号与介绍页（页面通过AboutInterface取版本号）
 */
public class AboutUsActivity extends BaseActivity {
    private static final String ABOUT_URL = "https://www.learning-portal.example/appcommon/sign/aboutus";

    private WebViewEx webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("关于我们");
        // Only the back button on the left is used; the right one is hidden and its click handler
        // does nothing.
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightButton, View rightText) {
            }
        });
        ((TextView) findViewById(R.id.txt_about_version)).setText("版本 " + AppInfoUtils.getAppVersionName(this));
        webView = (WebViewEx) findViewById(R.id.about_web);
        // The interface is registered before loadUrl so scripts on the first page load can already
        // reach it.
        webView.addJavascriptInterface(new AboutInterface(this, webView), AppInterfaceNames.jsInterfaceName);
        webView.loadUrl(ABOUT_URL);
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view before the base teardown runs, releasing the page and its script
        // bridge along with the screen.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false for every framework message; this screen handles none.
        return false;
    }
}
