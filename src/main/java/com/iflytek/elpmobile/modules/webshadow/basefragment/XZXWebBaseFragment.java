/*
 * Fragment host for pages in a WebViewEx that are paired with BridgeManager and an
 * XZXWebCoreShadow chrome client. onCreate stores the activity as mContext. The first
 * onCreateFragmentView then inflates the layout, initialises BridgeManager with that context, lets
 * the subclass fill the upper container and loads getHtmlPath. The public methods toastWithStr,
 * mobLogAction and backAction take list or no arguments and act on a toast, the event log and the
 * back stack. Navigation keeps the default handling, and only page completion is reported, to
 * pageDoneLoading.
 */
package com.iflytek.elpmobile.modules.webshadow.basefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.modules.bridge.BridgeManager;
import com.iflytek.elpmobile.modules.bridge.XZXWebCoreShadow;
import com.iflytek.elpmobile.modules.webshadow.webcore.ShadowDispatcher;
import com.iflytek.elpmobile.utils.log.AppLogUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class XZXWebBaseFragment extends BaseFragment implements ShadowDispatcher {
    
    private static final String TAG = "XZXWebBaseFragment";
	
	/**
	 * View
	 */
	protected View mRootView; // Layout Root
	
	/**
	 * upper容器
	 */
	protected RelativeLayout mUpperContainer; // upper容器
	
	/**
	 * WebView
	 */
	public WebView mWebView; //WebView
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is set here, before onCreateFragmentView, because BridgeManager.init and the
		// shadow both receive it.
		mContext = getActivity();
	}
	
	/**
	 * Shows only the first string, and an empty list shows nothing. runOnUiThread posts the toast
	 * to the UI thread so callers on other threads can use it; getActivity() must be non-null when
	 * this is called.
	 */
	public final void toastWithStr(ArrayList<String> strings) {
		if (strings.size() > 0) {
			final String msg = strings.get(0);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CustomToast.show(getActivity(), msg, 0);
				}
			});
		}
	}
	
	public void mobLogAction(ArrayList arrayList) {
		// The first element must be a Base64 string without line wraps that holds a JSON object;
		// its bytes become text with the platform default charset. An empty list throws
		// IndexOutOfBoundsException.
		byte[] decode = Base64.decode((String) arrayList.get(0), Base64.NO_WRAP);
		String logStr = new String(decode);
		try {
			JSONObject json = new JSONObject(logStr);
			// optString returns "" for a missing key, so an absent module or code is logged as an
			// empty string rather than failing.
			String module = json.optString("module");
			String code = json.optString("code");
			String attributes = json.optString("attributes");
			HashMap<String, String> attrsMap = new HashMap<String, String>();
			// attributes is itself JSON object text, and every value is turned into a string. For
			// example, {"page":"home","n":2} gives the map {page=home, n=2}, while an empty
			// attributes value leaves the map empty.
			if (!TextUtils.equals("", attributes)) {
				JSONObject jsonObj = new JSONObject(attributes);
				Iterator<String> iterator = jsonObj.keys();
				while(iterator.hasNext()){
					String key = iterator.next();
					String value = jsonObj.optString(key);
					attrsMap.put(key, value);
				}
			}
			AppLogUtils.logEvent(mContext, module, code, attrsMap);
		} catch (JSONException e) {
			// Malformed JSON, at top level or inside attributes, prints the stack trace, and no
			// event is logged.
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflation, BridgeManager init and initContainer run once per fragment instance; later
		// calls reuse mRootView and only detach it from its old parent.
		if (mRootView == null){
			mRootView = inflater.inflate(R.layout.paper_web_base_fragment, null);
			BridgeManager.getInstance().init(mContext);
			initContainer();
		}
		ViewGroup parent = (ViewGroup)mRootView.getParent();
		if (parent != null){
			parent.removeView(mRootView);
		}
		
		return mRootView;
	}

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {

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
	
	public void backAction() {
		// Pops the top entry of the activity's support fragment back stack; the pop is enqueued
		// rather than done at once.
		getActivity().getSupportFragmentManager().popBackStack();
	}
	
	/**
	 * 初始化容器
	 */
	private void initContainer() {
		mUpperContainer = (RelativeLayout) mRootView.findViewById(R.id.upper_container);
		// upper
		initUpperContainer();
		// web_view
		mWebView = (WebViewEx) mRootView.findViewById(R.id.web_view);
		// The shadow gets mContext, then this fragment as dispatcher. dispatch is empty, so
		// forwarded messages are ignored unless a subclass overrides it.
		XZXWebCoreShadow shadow = new XZXWebCoreShadow(mContext);
		mWebView.setWebViewClient(mWvc);
		mWebView.setWebChromeClient(shadow);
		//关闭垂直方向滚动条显示
		mWebView.setVerticalScrollBarEnabled(false);
		shadow.setDispatcher(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        String url = getHtmlPath();
        // A null path, the default, leaves the WebView empty.
        if (url != null) {
            mWebView.loadUrl(url);
        }
	}
	
	/**
	 * 自定义dispatch(String url)
	 */
	@Override
	public void dispatch(String url) {
		
	}
	
	protected abstract void initUpperContainer();

	@Override
	public void onFragmentDestroy() {
		// The null check and reset make a repeated call harmless; child views are removed before
		// the WebView is destroyed.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
	}

	protected void pageDoneLoading(WebView view, String url) {
		//子类重写
	}
	
	protected String getHtmlPath() {
		return null;
	}
	
	/**
	 * Only onPageFinished is overridden, so there is no network check or bridge-URL interception
	 * in this client.
	 */
	private WebViewClient mWvc = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pageDoneLoading(view, url);
		}
	};
	
}
