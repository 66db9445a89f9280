/*
 * Hosts a page in the platform android.webkit WebView below an upper container that subclasses
 * fill in initUpperContainer. onCreate inflates the root layout and calls initContainer, which
 * looks up both views, installs a WebViewClient and a WebCoreShadow chrome client, enables
 * JavaScript and file access, and loads getHtmlPath when it is not null. Bridge URLs go to
 * JsBridge first and to dispatch when it declines them, and finished pages are reported to
 * pageDoneLoading.
 */
package com.iflytek.elpmobile.modules.webshadow.baseactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.modules.bridge.JsBridge;
import com.iflytek.elpmobile.modules.webshadow.webcore.WebCoreShadow;
import com.iflytek.elpmobile.modules.webshadow.webcore.ShadowDispatcher;

/**
 * 
 * @description Web基类Activity
 *
 */
public abstract class WebBaseActivity extends BaseActivity implements ShadowDispatcher {
    
    private static final String TAG = "WebBaseActivity";
	
	protected RelativeLayout mRoot; // Layout Root
	
	/**
	 * upper容器
	 */
	protected RelativeLayout mUpperContainer; // upper容器
	
	/**
	 * WebView
	 */
	protected WebView mWebView; //WebView
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView
		mRoot = (RelativeLayout) View.inflate(this, R.layout.paper_web_webbase, null);
		// The inflated root is kept in the protected mRoot so subclasses can reach the whole
		// layout.
		setContentView(mRoot);
		initContainer();
	}
	
	/**
	 * 初始化容器
	 */
	private void initContainer() {
		// mUpperContainer is looked up before initUpperContainer runs, so the subclass hook can
		// add views to it.
		mUpperContainer = (RelativeLayout) findViewById(R.id.upper_container);
		// upper
		initUpperContainer();
		// web_view
		mWebView = (WebView) findViewById(R.id.web_view);
		// Returning true consumes every long press, so the WebView's own long-press handling never
		// runs.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
		mWebView.setWebViewClient(new WebViewClient(){
		    @Override
		    public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
		        pageDoneLoading(view, url);
		    }
		
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Each resource request is logged with its URL and then left to the default
				// handling.
				Log.i(TAG, "shouldInterceptRequest -- > url is " + url);
				return super.shouldInterceptRequest(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isDispatched = false;
				if (!TextUtils.isEmpty(url)) {
					// Any URL containing "iflytek_jsbridge_scheme" returns true so the WebView
					// never navigates to it; JsBridge gets it with mWebView, and dispatch gets it
					// only when JsBridge returns false.
					if (url.contains("iflytek_jsbridge_scheme")) {
						isDispatched = true;
						// 走JSBridge
						if (!JsBridge.getInstance().handleMessage(url, mWebView)) {
							// 走本地自定义dispatch
							dispatch(url);
						}
					}
					else {
						// Unlike the TBS client there is no network check here; other URLs get the
						// default handling and an empty or null URL returns false.
						isDispatched = super.shouldOverrideUrlLoading(view, url);
					}
				}
				return isDispatched;
			}
		});
		// The chrome client is installed and given this activity as dispatcher before the page
		// loads, so messages it forwards reach dispatch.
		WebCoreShadow shadow = new WebCoreShadow(this);
		mWebView.setWebChromeClient(shadow);
		shadow.setDispatcher(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        String url = getHtmlPath();
        if (url != null) {
            mWebView.loadUrl(url);
        }
	}
	
	/**
	 * 自定义dispatch(String url)
	 */
	@Override
	public void dispatch(String url) {
		// Only the exact string "backLastViewController&&" finishes the activity; other URLs are
		// ignored.
		if ("backLastViewController&&".equals(url)) {
			finish();
		}
	}
	
	protected abstract void initUpperContainer();
	
	protected void pageDoneLoading(WebView view, String url) {
		//子类重写
	}
	
	/**
	 * Returning null means no page is loaded unless a subclass overrides this.
	 */
	protected String getHtmlPath() {
		return null;
	}

}
