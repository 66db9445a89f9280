/*
 * Fragment host for a page in a com.tencent.smtt-based WebViewEx. The layout is inflated once, the
 * root view is kept across view recreations, and the URL from getHtmlPath is loaded. The shared
 * WebViewClient blocks navigation when offline, hands bridge URLs to JsBridge and then to
 * dispatch, and calls pageDoneLoading after each page. dispatch is empty here, so subclasses
 * decide what happens to bridge URLs JsBridge declines, and onFragmentDestroy destroys the
 * WebView.
 */
package com.iflytek.elpmobile.modules.webshadow.basefragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.modules.bridge.JsBridge;
import com.iflytek.elpmobile.modules.webshadow.webcore.X5WebCoreShadow;
import com.iflytek.elpmobile.modules.webshadow.webcore.ShadowDispatcher;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public abstract class WebBaseFragment extends BaseFragment implements ShadowDispatcher {

	private static final String TAG = "WebBaseFragment";

	/**
	 * WebView
	 */
	protected WebViewEx webView;
	
	/**
	 * Inflated once and reused, so the WebView and its loaded page survive when the fragment's
	 * view is created again.
	 */
	private View rootView;

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {

	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null){
			rootView = inflater.inflate(R.layout.paper_web_x5webbase, null);
			// mContext is set before initWebView because the client's network check and toast read
			// it.
			mContext = getActivity();
			initWebView();
		}
		// A view can have only one parent; detaching the cached root from its previous container
		// lets the framework attach it again without an IllegalStateException.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null){
			parent.removeView(rootView);
		}
		
		return rootView;
	}

	@Override
	public void dispatch(String url) {
		
	}
	
	private void initWebView(){
		
		webView = (WebViewEx) rootView.findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		// The shadow is built with the hosting activity and then takes this fragment as its
		// dispatcher.
		X5WebCoreShadow shadow = new X5WebCoreShadow(getActivity());
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(shadow);
		shadow.setDispatcher(this);
		// A null path leaves the WebView empty.
		String url = getHtmlPath();
		if (url != null) {
			webView.loadUrl(url);
		}
		
	}

	@Override
	public void onFragmentResume() {
	
	}

	@Override
	public void onFragmentPause() {
	
	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {
		// The null check and reset make a repeated call harmless; the cached rootView itself is
		// kept.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
	
	protected abstract String getHtmlPath();
	
	protected void pageDoneLoading(WebView view, String url) {
		//子类重写
	}
	
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isLoading = false;
			// With no network the navigation is cancelled by returning true, and a 3000 ms toast
			// says the connection seems lost.
			if (!OSUtils.isNetworkAvailable(mContext)) {
				CustomToast.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
				isLoading = true;
			}
			else {
				if (!TextUtils.isEmpty(url)) {
					// Bridge URLs always return true so they are never loaded; dispatch sees one
					// only when JsBridge returns false. Other URLs get the default, and an empty
					// or null URL returns false.
					if (url.contains("iflytek_jsbridge_scheme")) {
						isLoading = true;
						if (!JsBridge.getInstance().handleMessage(url, view)) {
							dispatch(url);
						}
					}
					else {
						isLoading = super.shouldOverrideUrlLoading(view, url);
					}
				}
			}
			return isLoading;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pageDoneLoading(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The background turns transparent at the start of each page, before the default
			// handling.
			view.setBackgroundColor(Color.TRANSPARENT);
			super.onPageStarted(view, url, favicon);
		}
	};
	
}
