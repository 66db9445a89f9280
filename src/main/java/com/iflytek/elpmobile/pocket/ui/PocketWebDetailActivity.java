/*
 * Shows a web page inside the pocket module with a header bar, loading indicator and cached
 * settings for a Tencent X5 web view. A caller uses launch, which reads query parameters from the
 * URL (toolbar visibility, whether to re-run matchingUrl on each navigation, payment source) into
 * intent extras; initView reads them back and loads the page. Every in-page navigation is taken
 * over by the client mWvc, which re-applies matchingUrl and toolbar visibility per link. Broadcast
 * messages either reload the page at once or flag it for reload in onResume, and back presses can
 * be routed to a page script, web history or the activity.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.Md5Verifier;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

public class PocketWebDetailActivity extends BaseLoadingActivity {

    /**
     * Value compared with mWebType in onMessage; only pages launched with this type get the
     * deferred reload.
     */
    public static final String WEB_TROLLEY_TYPE = "trolley_type"; // web页面购物车标识
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_WEB_TYPE = "key_web_type";
    private static final String KEY_URL = "key_url";

    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private static final String KEY_BACK_TYPE = "key_back_type";
    private static final String PAY_SOURCE = "pay_source";

    private static final String TAG = "WebDetailActivity";

    private final String INTERFACE_TAG = "AppInterface";

    private HeadView mHeadview;
    private LinearLayout mLayoutHead;
    private String mUri;
    /**
     * Replaced in initView by the intent title, which is null when a caller started the activity
     * without KEY_TITLE.
     */
    private String mTitle = "活动详情";
    private WebViewEx mWebView;
    private LinearLayout mRootView;
    /**
     * When true, every link followed inside the page is passed through matchingUrl before loading;
     * launch sets it from the URL's openParamVerify parameter.
     */
    private boolean mOpenTokenVerify = true;
    private String mWebType;
    /**
     * Set by onMessage and consumed once in onResume, so a reload happens only after the user
     * returns to this screen.
     */
    private boolean needRefresh = false; //是否需要在onResume时刷新页面

    private Context mContext;

    public static void launch(Context context, String url, String title) {
        launch(context, url, title, null);
    }

    /**
     * Nothing is started for a null or empty URL. The extras are parsed from the raw url, while
     * KEY_URL holds the matchingUrl result that is actually loaded.
     */
    public static void launch(Context context, String url, String title, String webType) {
        if (!TextUtils.isEmpty(url)) {
            Intent _intent = new Intent(context, PocketWebDetailActivity.class);
            _intent.putExtra(KEY_TITLE, title);
            _intent.putExtra(KEY_WEB_TYPE, webType);
            _intent.putExtra(KEY_URL, matchingUrl(url, null));
            _intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
            _intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(url));
            _intent.putExtra(PAY_SOURCE, getPaySource(url));
            context.startActivity(_intent);
        }
    }

    /**
     * Reads openParamVerify from the query string; Boolean.parseBoolean gives true only for "true"
     * in any case, so "openParamVerify=false" or "=no" turns matching off, while an absent
     * parameter keeps the default true.
     */
    public static boolean openParamVerify(String url) {

        Map<String, String> param = Md5Verifier.getUrlParams(url);
        if (param != null && param.containsKey("openParamVerify")) {
            try {
                return Boolean.parseBoolean(param.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return true;
    }

    /**
     * Returns the toolbarVisibility parameter as an int for setToolbarVisibility, e.g.
     * "toolbarVisibility=0" hides the header; a missing or non-numeric value such as "abc" is
     * logged and yields 1 (shown).
     */
    public static int getToolBarVisibility(String url) {

        Map<String, String> param = Md5Verifier.getUrlParams(url);
        if (param != null && param.containsKey("toolbarVisibility")) {
            try {
                return Integer.parseInt(param.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return 1;
    }

    /**
     * Gives the source parameter or an empty string, so initView always has a value to store under
     * course_pay_source.
     */
    public static String getPaySource(String url) {

        Map<String, String> param = Md5Verifier.getUrlParams(url);
        if (param != null && param.containsKey("source")) {
            return param.get("source");
        }

        return "";
    }

    /**
     * Same parsing pattern as getToolBarVisibility for the backType parameter, with 1 as the
     * fallback.
     */
    public static int getBackType(String url) {

        Map<String, String> param = Md5Verifier.getUrlParams(url);
        if (param != null && param.containsKey("backType")) {
            try {
                return Integer.parseInt(param.get("backType"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return 1;
    }

    public static String matchingUrl(String url, com.tencent.smtt.sdk.WebView view) {
        return WebDetailActivity.matchingUrl(url, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_web_detail);
        mContext = this;

        // The loading indicator stays until onPageFinished calls stopPageLoading; with an empty
        // URL initView loads nothing, so it is never stopped.
        showPageLoading();
        initView();
    }

    private void initView() {
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mWebType = getIntent().getStringExtra(KEY_WEB_TYPE);

        // All views, including mWebView and mRootView, are looked up only inside this branch, so
        // they stay null when the URL extra is empty.
        if (!TextUtils.isEmpty(mUri)) {
            mRootView = (LinearLayout) findViewById(PocketResources.Id.banner_detail_root_view);
            mLayoutHead = (LinearLayout) findViewById(PocketResources.Id.layout_head);
            mHeadview = (HeadView) findViewById(PocketResources.Id.head_view);
            mHeadview.setRightViewVisibility(View.GONE);
            mHeadview.setTitle(mTitle);
            mHeadview.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {

                @Override
                public void onLeftViewClick() {
                    onBackPressed();
                }

                @Override
                public void onRightViewClick(View leftView, View rightView) {

                }
            });

            // launch always puts these extras; the checks keep the layout and field defaults when
            // the activity is started by another intent.
            if(getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)){
                setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
            }

            if(getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)){
                mOpenTokenVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
            }

            if(getIntent().hasExtra(PAY_SOURCE)){
                // Overwrites the stored payment source on each open, with an empty string when the
                // URL had no source parameter.
                PreferenceUtils.putString("course_pay_source", getIntent().getStringExtra(PAY_SOURCE));
            }

            mWebView = (WebViewEx) findViewById(PocketResources.Id.banner_wbeview);
            // Lets page code change the header title and toolbar visibility through the web view's
            // native bridge.
            mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {
                @Override
                public void setSelfTitle(String title) {
                    setHeadTitle(title);
                }

                @Override
                public void setSelfToolbarVisibility(int visibility) {
                    setToolbarVisibility(visibility);
                }
            });
            WebSettings ws = mWebView.getSettings();
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebView.setHorizontalScrollbarOverlay(false);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setVerticalScrollbarOverlay(false);
            ws.setSupportZoom(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setLongClickable(false);
            // 开启DOM存储
            mWebView.getSettings().setDomStorageEnabled(true);
            // 设置应用缓存容量，设置应用缓存路径，设置允许应用缓存，
            mWebView.getSettings().setAppCacheMaxSize(8388608L);
            String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
            mWebView.getSettings().setAppCachePath(appCacheDir);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            // 设置允许数据库
            ws.setDatabaseEnabled(true);
            // 设置数据库路径
            ws.setDatabasePath(appCacheDir);
            // The client must be set before loadUrl so that the first page's onPageFinished
            // already updates the title and stops loading.
            mWebView.setWebViewClient(mWvc);
            mWebView.loadUrl(mUri);
        }
    }

    private void setHeadTitle(String title) {
        if (mHeadview != null) {
            mHeadview.setTitle(title);
        }
    }

    // 0: 隐藏, 1: 显示, 2: 不可见但占位, 其他: 显示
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

    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh){
            needRefresh=false;
            mWebView.reload();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns false in every case. The first group only flags trolley-type pages for reload on
        // the next onResume; 3005 reloads any page immediately.
        switch (message.what){
            case 3004:
            case 20017:
            case 20024:
                if(mWebView != null && TextUtils.equals(mWebType,WEB_TROLLEY_TYPE)){
                    needRefresh = true;
                }
                break;
            case 3005:
                if(mWebView != null){
                    mWebView.reload();
                }
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // JS calls the page's named callback instead of leaving, WEBVIEW walks back through web
        // history; when either has nothing to do, the case breaks and control reaches the
        // activity's own back handling after the switch.
        switch (mWebView.getBackType()) {
            case JS: {
                String cbname = mWebView.getBackType().getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(cbname)) {
                    mWebView.loadUrl(String.format("javascript:%s()", cbname));
                    return ;
                }
                break;
            }
            case WEBVIEW: {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return ;
                }
                break;
            }
            default:
                super.onBackPressed();
                return ;
        }
        super.onBackPressed();
        return ;
    }

    @Override
    protected void onDestroy() {
        // Removing the views from the root before destroy detaches the web view from the window
        // first.
        mRootView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    WebViewClient mWvc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webview, String url) {

            // When offline a three-second toast is shown and true is returned, so the link is
            // dropped and the current page stays.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                CustomToast.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000); // 网络
                return true;
            }

            if (mWebView != null) {
                // The toolbar state is taken from the URL after matching, so each navigated page
                // can set its own header visibility; returning true stops the engine's default
                // load, since loadUrl already started it.
                if (mOpenTokenVerify && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUri).getHost())) {
                    url = matchingUrl(url, null);
                }
                int toolbarVisibility = getToolBarVisibility(url);
                setToolbarVisibility(toolbarVisibility);
                mWebView.loadUrl(url);
                return true;
            }

            return false;
        }

        public void onPageStarted(com.tencent.smtt.sdk.WebView webview, String url, android.graphics.Bitmap bitmap) {

            // A fully transparent background (alpha 0) lets the layout behind the web view show
            // while the page renders.
            webview.setBackgroundColor(0x00000000);
            super.onPageStarted(webview, url, bitmap);
        }

        public void onPageFinished(com.tencent.smtt.sdk.WebView webview, String url) {

            super.onPageFinished(webview, url);
            // The page's own title replaces the launch title once loading completes.
            String title = mWebView.getTitle();
            setHeadTitle(title);
            stopPageLoading();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so share flows started from this screen can finish their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
