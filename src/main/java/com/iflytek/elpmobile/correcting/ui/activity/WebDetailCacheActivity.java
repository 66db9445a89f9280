/*
 * Shows a web page inside the app with the signed-in user's identity attached to its URL. launch
 * adds token, userId and app parameters through matchingUrl, reads an optional toolbarVisibility
 * parameter and starts the activity. The activity then configures the WebView, exposes a bridge
 * object to the page under the name AppInterface and loads the URL. Every link the page follows is
 * taken over by the WebViewClient: same-host URLs get the parameters again, the toolbar follows
 * the new URL's toolbarVisibility, and navigation while offline is cancelled with a toast. Back
 * presses follow mBackType, message 3005 reloads the page, and closing the screen notifies the
 * handler registered for CorrectionActivity.
 */
package com.iflytek.elpmobile.correcting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.correcting.AppResources;
import com.iflytek.elpmobile.correcting.bridge.AppZPGInterface;
import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.Md5Verifier;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class WebDetailCacheActivity extends BaseActivity {
	private static final String TAG = "WebDetailActivity";

	private final static String KEY_URL = "key_url";
	private final static String KEY_TITLE = "key_title";
	private final static String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";


	private LinearLayout mRootView;
	private LinearLayout mLayoutHead;
	private HeadView mHeadview;

	private WebViewEx mWebView;
	private String mUri;

	private Context mContext;


	private final String INTERFACE_TAG = "AppInterface";

	/**
	 * Drives onBackPressed: NOR closes the screen, WEBVIEW walks the page history first, and JS
	 * calls a page function first.
	 */
	private BackType mBackType = BackType.NOR;    //按返回键处理方式
	private String mTitle = "活动详情";   //WebView页面title
	
	/**
	 * A null or empty URL launches nothing. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
	 * start the screen.
	 */
	public static void launch(Context context, String url, String title) {
		if (TextUtils.isEmpty(url))
			return;
		
		Intent intent = new Intent(context, WebDetailCacheActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, matchingUrl(url, null));
		intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
		context.startActivity(intent);
	}
	
	/**
	 * Reads toolbarVisibility from the URL query; a missing parameter or a non-numeric value gives
	 * 1, which setToolbarVisibility treats as visible.
	 */
	public static int getToolBarVisibility(String url) {
		Map<String, String> params = Md5Verifier.getUrlParams(url);
		
		if (params == null || !params.containsKey("toolbarVisibility"))
			return 1;
		
		try {
			return Integer.parseInt(params.get("toolbarVisibility"));
		} catch (NumberFormatException e) {
			Logger.error(TAG, e.getMessage());
		}
		
		return 1;
	}
	
	/**
	 * With neither a parent nor a student signed in, the URL is returned unchanged. A URL with no
	 * query gains all three parameters, so .../page becomes .../page?token=T&userId=U&app=1.
	 * Otherwise only the missing keys are appended with &, and a token that differs from the
	 * current one is replaced wherever the pattern matches. Only a WebView passed in is stopped
	 * and pointed at the new URL; both calls in this class pass null.
	 */
	public static String matchingUrl(String url, WebView webView) {
		String id = "";
		if (UserManager.getInstance().isParent()) {
			id = UserManager.getInstance().getParentInfo().getId();
		} else if (UserManager.getInstance().isStudent()) {
			id = UserManager.getInstance().getStudentInfo().getId();
		} else {
			return url;
		}

		String token = UserManager.getInstance().getToken();
		
		Map<String, String> params = Md5Verifier.getUrlParams(url);
		if (params == null || params.size() == 0) {   //url中没有携带任何参数
			return url + "?token=" + token + "&userId=" + id + "&app=1";
		}

		String result = url;
		if (!params.containsKey("userId")) {
			result = result + "&userId=" + id;
		}
		
		if (!params.containsKey("app")) {
			result = result + "&app=1";
		}
		
		if (!params.containsKey("token")) {
			result = result + "&token=" + token;
		} else {
			if (!token.equals(params.get("token"))) {   //token发生了变化
				result = result.replaceAll("(token=[^&]*)", "token=" + token);
				if (webView != null) {
					webView.stopLoading();
					webView.loadUrl(result);
				}
			}
		}
		
		return result;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AppResources.LayoutRes.bannel_detail_cache_activity);
		
		mContext = this;
		initialize();
	}

	private void initialize() {
		initView();
	}

	/**
	 * An empty URL stops setup here, before any view is looked up or any page is loaded.
	 */
	private void initView() {
		
		mUri = getIntent().getStringExtra(KEY_URL);
		mTitle = getIntent().getStringExtra(KEY_TITLE);
		if (TextUtils.isEmpty(mUri)) {
			return;
		}

		mRootView = (LinearLayout) findViewById(AppResources.IdRes.banner_detail_cache_root_view);
		mLayoutHead = (LinearLayout) findViewById(AppResources.IdRes.layout_cache_head);
		mHeadview = (HeadView) findViewById(AppResources.IdRes.head_cache_view);
		// 隐藏右侧按钮
		mHeadview.setRightViewVisibility(View.GONE);
		// title
		mHeadview.setTitle(mTitle);

		mHeadview.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
			@Override
			public void onRightViewClick(View v, View parent) {

			}

			@Override
			public void onLeftViewClick() {
				onBackPressed();
			}
		});

		// The toolbar setting from launch applies before the first load; later navigations
		// override it in mWvc.
		if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
			setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
		}

		mWebView = (WebViewEx) findViewById(AppResources.IdRes.banner_cache_wbeview);
		mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {

			@Override
			public void setSelfTitle(String rightContent) {
				WebDetailCacheActivity.this.setHeadTitle(rightContent);
			}

			@Override
			public void setSelfToolbarVisibility(int visibility) {
				WebDetailCacheActivity.this.setToolbarVisibility(visibility);
			}

		});
		// Adds Javascript interface
		// 第二个参数是js里面的对象名
		mWebView.addJavascriptInterface(new AppZPGInterface(this, mWebView), INTERFACE_TAG);
		// LOAD_DEFAULT cache mode with DOM storage, an app cache of 8 * 1024 * 1024 = 8,388,608
		// bytes and a database, both kept in the app's cache directory, lets pages keep data
		// between loads.
		WebSettings settings = mWebView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.setVisibility(View.VISIBLE);
		mWebView.setVerticalScrollbarOverlay(false);
		settings.setSupportZoom(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setLongClickable(false);

		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(appCachePath);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(appCachePath);

		// The client is set before loadUrl so that links on the first page already go through
		// mWvc.
		mWebView.setWebViewClient(mWvc);
		mWebView.loadUrl(mUri);


	}

	private void setHeadTitle(String rightContent) {

		if (mHeadview != null) {
			mHeadview.setTitle(rightContent);
		}

	}


	/**
	 * Maps the page's value onto the head bar: 0 hides it, 2 makes it invisible but keeps its
	 * space, and 1 or any other value shows it. Nothing happens before the head layout has been
	 * found.
	 */
	private void setToolbarVisibility(int visibility) {

		if (mLayoutHead != null) {

			if (visibility == 0) {

				mLayoutHead.setVisibility(View.GONE);
			} else if (visibility == 1) {

				mLayoutHead.setVisibility(View.VISIBLE);
			} else if (visibility == 2) {

				mLayoutHead.setVisibility(View.INVISIBLE);
			} else {

				mLayoutHead.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Message 3005 reloads the current page; false is returned for every message.
	 */
	@Override
	public boolean onMessage(Message msg) {

		switch (msg.what){
			case 3005:{
				if(mWebView!=null){
					mWebView.reload();
				}
			}break;
			default:break;
		}

		return false;
	}


	/**
	 * When online and the WebView exists, same-host URLs pass through matchingUrl, the toolbar is
	 * updated from the new URL and the URL is loaded here, returning true. Offline, a toast is
	 * shown, mBackType resets to NOR and true still cancels the navigation. Only a missing WebView
	 * returns false, which leaves the load to the default handling.
	 */
	WebViewClient mWvc = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (OSUtils.isNetworkAvailable(mContext)) {

				if (mWebView != null) {


					if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUri).getHost())) {
						url = matchingUrl(url, null);
					}
					int visibility = getToolBarVisibility(url);  //使用新的url覆盖toolbar的显示或隐藏
					setToolbarVisibility(visibility);
					mWebView.loadUrl(url);									
				} else {
					return false;
				}
				
			} else {

				CustomToast.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);

				mBackType = BackType.NOR;
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView webView, String s, Bitmap favicon) {

			webView.setBackgroundColor(Color.TRANSPARENT);
			super.onPageStarted(webView, s, favicon);
		}


	};

	/**
	 * Each constant is a single shared instance, so a callback name set on JS stays for every
	 * later use of JS until it is overwritten.
	 */
	public enum BackType {

		NOR, WEBVIEW, JS;
		
		private String callBackName;
		
		public void setCallBackName(String callBackName) {
			
			this.callBackName = callBackName;
		}
		
		public String getCallBackName() {
			
			return callBackName;
		}
	}


	/**
	 * Falls through to the default back behaviour whenever the chosen mode cannot act: no history
	 * for WEBVIEW, or no WebView or callback name for JS. For JS with the callback name onBack,
	 * the page runs javascript:onBack().
	 */
	@Override
	public void onBackPressed() {

		switch (mBackType) {
		case NOR:

			super.onBackPressed();
			return;
		case WEBVIEW:

			if (mWebView != null && mWebView.canGoBack()) {

				mWebView.goBack();
				return;
			}

			break;
		case JS:
			String backJsCallBack = mBackType.getCallBackName();
			if (mWebView != null && !TextUtils.isEmpty(backJsCallBack)) {
				mWebView.loadUrl(String.format("javascript:%s()", backJsCallBack));
				return;
			}
			break;
		default:

			break;
		}

		super.onBackPressed();
	}
	
	

	/**
	 * Views are detached from the root before the WebView is destroyed. The handler found for
	 * CorrectionActivity, if any, then receives a message with what 0 directly through onMessage
	 * on this thread, before the activity's own teardown.
	 */
	@Override
	protected void onDestroy() {
		mRootView.removeAllViews();

		mWebView.destroy();

		MessageHandler homeActivityHandler = AppController.getInstance().getFrameworkManager().findHandler(CorrectionActivity.class);
		if(homeActivityHandler != null){
			Message message = new Message();
			message.what = 0;
			homeActivityHandler.onMessage(message);
		}
		super.onDestroy();
	}
}
