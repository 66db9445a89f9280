/*
 * Hosts a child-registration web page in a WebView and carries the result back into the native
 * app. start passes a sid, and onCreate appends it to the page address before initViews loads it.
 * The page controls the header through the bridge's listener: it can set the title and show or
 * hide the header, which starts hidden. RegisterInterface gives the page two exits. loginSucess
 * always goes to the login screen. userLoginSuccess does the same when name or password is
 * missing; otherwise it logs in over the network, stores the account and calls returnToMain, which
 * opens MainActivity and finishes the other activities.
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
import android.widget.LinearLayout;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.db.AccountStore;
import com.iflytek.elpmobile.apppocket.jsInterfaces.AppInterfaceNames;
import com.iflytek.elpmobile.apppocket.ui.LoginActivity;
import com.iflytek.elpmobile.apppocket.ui.MainActivity;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.tencent.smtt.sdk.WebSettings;

public class WebRegisterActivity extends BaseActivity {

	/**
	 * The base address; onCreate appends the sid each time the activity is created.
	 */
	private String registerUrl = "https://www.learning.example/container/reg/parent/regChild?channel=ANDROID&toolbarVisibility=0";
	private String pageTitle = "注册";
	
	/**
	 * Set to this activity in onCreate and read by the bridge callbacks when they build and start
	 * intents.
	 */
	private Context context;
	
	private LinearLayout headLayout;
	private HeadView headView;
	private WebViewEx webView;
	
	/**
	 * The sid travels as an intent extra and is read back in onCreate.
	 */
	public static void start(Context context, String sid) {
		Intent intent = new Intent(context, WebRegisterActivity.class);
		intent.putExtra("sid", sid);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must happen before init loads the page. If the extra is absent, getStringExtra gives
		// null and the suffix becomes "&sid=null".
		registerUrl += "&sid=" + this.getIntent().getStringExtra("sid");
		
		// Assigned before init so the bridge methods never see an unset context.
		context = this;
		
		setContentView(R.layout.bannel_detail_activity);

		init();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
		if(!TextUtils.isEmpty(registerUrl)) {
			headView = (HeadView) findViewById(R.id.head_view);
			headLayout = (LinearLayout) findViewById(R.id.layout_head);
			// The header is hidden at first; the page can reveal it later through
			// setSelfToolbarVisibility.
			headLayout.setVisibility(View.GONE);
			headView.setRightViewVisibility(View.GONE);
			headView.setTitle(pageTitle);
			headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
				
				@Override
				public void onRightViewClick(View view, View pop) {
				}
				
				@Override
				public void onLeftViewClick() {
					if (webView != null && webView.canGoBack()) {  
						webView.goBack();
                    }else {
                    	finish();
                    }
				}
			});
			
			webView = (WebViewEx) findViewById(R.id.banner_wbeview);
			RegisterInterface ri = new RegisterInterface(this, this.webView);
			ri.setNativeViewListener(new WebViewEx.NativeViewListener() {
				@Override
				public void setSelfTitle(String title) {
					// Empty titles are ignored, so the header keeps its last title.
					if(headView!=null&&!TextUtils.isEmpty(title)){
						headView.setTitle(title);
					}
				}
				@Override
				public void setSelfToolbarVisibility(int visible) {
					// The page's value goes straight to setVisibility, so it must be one of
					// View.VISIBLE, View.INVISIBLE or View.GONE.
					if(headLayout!=null)
						headLayout.setVisibility(visible);
				}
			});
			
			// Registered before loadUrl so the page's script can call the bridge as soon as it
			// runs.
			webView.addJavascriptInterface(ri, AppInterfaceNames.jsCallbackName); // 设置js接口
			
			WebSettings settings = webView.getSettings();
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setHorizontalScrollbarOverlay(false);
			webView.setVerticalScrollbarOverlay(false);
			settings.setSupportZoom(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setLongClickable(false);			
			webView.loadUrl(registerUrl);
		}
	}
	
	@Override
	public boolean onMessage(Message msg) {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is released before the superclass teardown runs.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * 注册web交互接口
	 */
	@AOPIntercept
	public class RegisterInterface extends AppInterface {
		
		public RegisterInterface(Context context, WebViewEx webView) {
			super(context, webView);
		}
		
		@JavascriptInterface
		public void loginSucess(String username) {
			try {
				Intent intent = new Intent(context, LoginActivity.class);
				if (!TextUtils.isEmpty(username)) {
					intent.putExtra("key_loginname", username);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);			
				context.startActivity(intent);
				
				outerActivity().mNeedFinishFinishAnim = false;
				outerActivity().finish();
			} catch (Exception e) {
			}
		}

		@JavascriptInterface
		public void userLoginSuccess(String uname, String upwd) {
			// If either credential is missing, no auto-login is tried; the user gets the login
			// screen instead, prefilled with uname when only the password is absent.
			if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(upwd)) {
				try {
					Intent intent = new Intent(context, LoginActivity.class);
					if (!TextUtils.isEmpty(uname)) {
						intent.putExtra("key_loginname", uname);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);

					outerActivity().mNeedFinishFinishAnim = false;
					outerActivity().finish();
				} catch (Exception e) {
					Logger.error("WebRegisterActivity", e.getMessage());
				}
				return;
			}
			
			// Only the request uses the jniEncryptPwd form; the plain upwd is what gets saved
			// locally after a successful response.
			AppEngine.getInstance().getNetworkManager().login(uname, PackageUtils.jniEncryptPwd(upwd), false, new HttpClient.RequestCallback() {
				@Override
				public void onSuccess(Object result) {
					try {
						// Parsing comes first, so a malformed response skips all saving. Any
						// exception in parsing, saving or navigation ends up in onFailed with the
						// fixed message instead of the original error.
						UserManager.getInstance().parseUserInfo(result.toString());						
						((AccountStore) AppEngine.getInstance().getDBManager().getTable("userpwd")).saveAccount(uname, upwd, LoginType.ZX.getValue());
				        UserManager.getInstance().saveUserAccountInfo(uname, upwd, LoginType.ZX.getValue());
				        
				        // MainActivity is started before this activity finishes, so the user never
				        // sees an empty task.
				        outerActivity().returnToMain();
				        outerActivity().mNeedFinishFinishAnim = false;
						outerActivity().finish();
					} catch (Exception e) {
						onFailed(7340033, "个人资料不全，请到示例网完善您的个人信息！");
					}
				}

				@Override
				public void onFailed(int errorNo, String errorStr) {
					// Shows the error number and text for 3000 ms and leaves the user on the
					// registration page.
					CustomToast.show(outerActivity(), errorNo, errorStr, 3000);
				}
			});
		}
		
		/**
		 * Lets the inner bridge class reach its enclosing activity to change its fields, call
		 * returnToMain and finish it.
		 */
		private WebRegisterActivity outerActivity() {
			return WebRegisterActivity.this;
		}
	}
	
	/**
	 * Opens MainActivity, forwarding this activity's ACTIVITY_NAME extra (null when absent), then
	 * asks the framework manager to finish every activity except MainActivity.
	 */
	final void returnToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
		startActivity(intent);
		
		AppController.getInstance().getFrameworkManager().finishAllExcept(MainActivity.class);
	}
}
