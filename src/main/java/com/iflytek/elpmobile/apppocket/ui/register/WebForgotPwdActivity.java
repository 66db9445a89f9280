/*
 * Shows a password-recovery web page in an embedded WebView under a header bar, and lets the page
 * talk back through a JavaScript bridge. onCreate sets the layout, then init and initViews wire up
 * the header, the bridge and the WebView settings before loading the page. The page can change the
 * header title through the bridge's listener. The header's left button and the hardware back key
 * both step back through web history first and only close the screen when there is none. When the
 * page reports success, the bridge opens the login screen and closes this activity, and onDestroy
 * releases the WebView.
 */
package com.iflytek.elpmobile.apppocket.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.jsInterfaces.AppInterfaceNames;
import com.iflytek.elpmobile.apppocket.ui.LoginActivity;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.tencent.smtt.sdk.WebSettings;

public class WebForgotPwdActivity extends BaseActivity {

	/**
	 * initViews only builds the screen when this is non-empty; an empty value leaves the layout
	 * with no title, no bridge and nothing loaded.
	 */
	private String forgotPwdUrl = "https://www.learning.example/container/login/findPwd?channel=ANDROID";
	private String pageTitle = "找回密码";
	
	private HeadView headView;
	private WebViewEx webView;

	public static void start(Context context) {
		Intent intent = new Intent(context, WebForgotPwdActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bannel_detail_activity);

		init();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only while the page has history to return to; otherwise the default
		// handling runs and the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void init() {
		initViews();
	}
	
	private void initViews() {
		if(!TextUtils.isEmpty(forgotPwdUrl)) {
			headView = (HeadView) findViewById(R.id.head_view);
			headView.setTitle(pageTitle);
			headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
				
				@Override
				public void onRightViewClick(View view, View pop) {
				}
				
				@Override
				public void onLeftViewClick() {
					// Mirrors the back-key rule so the on-screen button and the hardware key
					// behave the same.
					if (webView != null && webView.canGoBack()) {  
						webView.goBack();
                    }else {
                    	finish();
                    }
				}
			});
			
			webView = (WebViewEx) findViewById(R.id.banner_wbeview);
			// The bridge is given this activity as its Context, which findPwdSucess later uses to
			// start the login screen.
			ForgotPwdInterface fpi = new ForgotPwdInterface(this, this.webView);
			// Only title changes from the page are honoured; toolbar visibility requests are
			// accepted and ignored.
			fpi.setNativeViewListener(new WebViewEx.NativeViewListener() {
				@Override
				public void setSelfTitle(String title) {
					setHeadTitle(title);
				}
				@Override
				public void setSelfToolbarVisibility(int visible) {
				}
			});
			
			// Registered before loadUrl so the page's script can reach the bridge from its first
			// load.
			webView.addJavascriptInterface(fpi, AppInterfaceNames.jsHostName); // 设置js接口
			
			WebSettings settings = webView.getSettings();
			// No caching, so each visit fetches the page fresh from the network.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setHorizontalScrollbarOverlay(false);
			webView.setVerticalScrollbarOverlay(false);
			settings.setSupportZoom(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setLongClickable(false);			
			webView.loadUrl(forgotPwdUrl);
		}
	}
	
	/**
	 * 重新设置title
	 */
	private void setHeadTitle(String title) {
		if(headView!=null){
			headView.setTitle(title);

		}
	}
	
	
	@Override
	public boolean onMessage(Message msg) {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is released before the superclass teardown runs.
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}
	
	/**
	 * 找回密码web交互接口
	 */
	@AOPIntercept
	public class ForgotPwdInterface extends AppInterface {
		private Context mContext;
		
		public ForgotPwdInterface(Context context, WebViewEx webView) {
			super(context, webView);
			mContext = context;
		}
		
		@JavascriptInterface
		public void findPwdSucess(String username) {
			// Any exception here is swallowed, so a failure leaves the user on the web page with
			// no message.
			try {
				CustomToast.show(mContext, "密码修改成功", 3000);
				Intent intent = new Intent(mContext, LoginActivity.class);
				// A null or empty name adds no extra, and the login screen opens without a
				// prefilled name.
				if (!TextUtils.isEmpty(username)) {
					intent.putExtra("key_loginname", username);
				}
				// CLEAR_TOP reuses an existing login screen and removes anything above it in the
				// task; NEW_TASK allows starting from a non-activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);			
				mContext.startActivity(intent);
				
				outerActivity().mNeedFinishFinishAnim = false;
				outerActivity().finish();
			} catch (Exception e) {
			}
		}

		/**
		 * Gives the inner bridge class access to its enclosing activity so it can change that
		 * activity's fields and finish it.
		 */
		private WebForgotPwdActivity outerActivity() {
			return WebForgotPwdActivity.this;
		}
	}
	
}
