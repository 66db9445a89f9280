/*
 * Hosts a full-screen page in a com.tencent.smtt WebView for subclasses that supply its address
 * through getHtmlPath. onCreate inflates the layout, stores the context and builds the WebView.
 * The WebViewClient sends each navigation through a network check, then JsBridge, then dispatch,
 * and reports finished pages to pageDoneLoading. The X5WebCoreShadow chrome client gets this
 * activity as its dispatcher, so messages it forwards also land in dispatch, and onDestroy
 * releases the WebView.
 */
package com.iflytek.elpmobile.modules.webshadow.baseactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.modules.bridge.JsBridge;
import com.iflytek.elpmobile.modules.webshadow.webcore.X5WebCoreShadow;
import com.iflytek.elpmobile.modules.webshadow.webcore.ShadowDispatcher;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public abstract class TBSWebBaseActivity extends BaseActivity implements ShadowDispatcher {

	/**
	 * WebView
	 */
	protected WebViewEx mWebView;


	/**
	 * Context
	 */
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_web_x5webbase);
		// mContext must be set before initWebView, because the client reads it for the network
		// check and the toast on every navigation.
		mContext = this;
		initWebView();
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		mWebView = (WebViewEx) findViewById(R.id.web_view);
		WebSettings settings = mWebView.getSettings();
        // The cache is bypassed so each load fetches the page again; zoom, the horizontal
        // scrollbar and long-press are switched off below.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.setVerticalScrollbarOverlay(false);
        settings.setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setLongClickable(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setUseWideViewPort(true);
    	X5WebCoreShadow shadow = new X5WebCoreShadow(this);
		mWebView.setWebViewClient(mWvc);
		mWebView.setWebChromeClient(shadow);
		// Registers this activity with the shadow so messages it forwards reach dispatch.
		shadow.setDispatcher(this);
        settings.setJavaScriptEnabled(true);
    	// Loading starts only after all settings and clients are in place; a null path leaves the
    	// WebView empty.
    	String url = getHtmlPath();
        if (url != null) {
        	mWebView.loadUrl(url);
        }
	}

	@Override
	public void dispatch(String url) {
		// Only the exact string "backLastViewController&&" closes the activity; any other URL
		// reaching here is ignored.
		if ("backLastViewController&&".equals(url)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset make a repeated call harmless; child views are removed before
		// the WebView is destroyed.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
	}
	
	protected abstract String getHtmlPath();
	
	/**
	 * Hook called after every onPageFinished; empty by default.
	 */
	protected void pageDoneLoading(WebView view, String url) {
		//子类重写
	}
	
	private WebViewClient mWvc = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handle = false;
			// With no network the navigation is cancelled by returning true, and a 3000 ms toast
			// says the connection seems lost.
			if (!OSUtils.isNetworkAvailable(mContext)) {
				CustomToast.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
				handle = true;
			}
			else {
				if (!TextUtils.isEmpty(url)) {
					// A URL containing "iflytek_jsbridge_scheme" is never loaded: JsBridge tries
					// it first, dispatch gets it only when JsBridge returns false, and true is
					// returned either way.
					if (url.contains("iflytek_jsbridge_scheme")) {
						// 走JSBridge
						if (!JsBridge.getInstance().handleMessage(url, view)) {
							// 走本地自定义dispatch
							dispatch(url);
						}
						handle = true;
					}
					else {
						// Other URLs get the default handling; an empty or null URL returns false.
						handle = super.shouldOverrideUrlLoading(view, url);
					}
				}
			}
			return handle;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pageDoneLoading(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The background is made transparent each time a page starts, before the default
			// handling runs.
			view.setBackgroundColor(Color.TRANSPARENT);
			super.onPageStarted(view, url, favicon);
		}
	};
	
}
