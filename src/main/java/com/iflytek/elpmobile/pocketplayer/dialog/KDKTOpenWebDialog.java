/*
 * Full-size dialog that shows a web page in a WebView with JavaScript on. The constructor is
 * private, and newInstance creates the dialog and shows it at once.
 */
package com.iflytek.elpmobile.pocketplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 以网页形式打开的答题（openModel 为 web 时）
 */
public class KDKTOpenWebDialog extends Dialog {

    private KDKTOpenWebDialog(Context context, String url) {
        super(context);
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    public static KDKTOpenWebDialog newInstance(Context context, String url) {
        KDKTOpenWebDialog dialog = new KDKTOpenWebDialog(context, url);
        dialog.show();
        return dialog;
    }
}
