/*
 * Hosts a payment web page in an in-app WebView, usually opened through launch, which takes its
 * toolbar and parameter-verify settings from the URL's query string. onCreate shows a loading
 * indicator, reads those settings from the intent in initView, configures and loads the WebView,
 * and 200 ms later sends a message to PocketClassPayActivity through the app message center. The
 * WebViewClient mWvc handles every navigation. It hands the WeChat and Alipay app schemes to an
 * external app and then finishes this screen after a delay. It reloads network URLs in the same
 * WebView and clears the loading indicator when a page finishes. mBackType chooses whether the
 * back key finishes the screen, steps back in the WebView history or calls a JavaScript callback.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.Md5Verifier;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * One screen instance owns one WebViewEx; the views are looked up in initView only when the intent
 * carries a non-empty URL.
 */
public class PocketDirectPayActivity extends BaseLoadingActivity {

    private Context mContext;

    private final String INTERFACE_TAG = "AppInterface";

    private HeadView mHeadview;
    private LinearLayout mRootView;
    private LinearLayout mLayoutHead;
    private WebViewEx mWebView;

    private String mUri;

    /**
     * Read only by onBackPressed; NOR reaches the default finish, WEBVIEW and JS first try
     * page-level back handling.
     */
    private BackType mBackType = BackType.NOR;
    private String mTitle = "活动详情";
    private String mWebType;

    private static final String TAG = "WebDetailActivity";

    /**
     * Defaults to true and is replaced by the intent extra when present; while true, network URLs
     * opened from inside the page pass through matchingUrl before being reloaded.
     */
    private boolean mOpenTokenVerify = true;

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";
    private static final String KEY_BACK_TYPE = "key_back_type";
    private static final String KEY_WEB_TYPE = "key_web_type";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";

    /**
     * Bound to the main looper, so the delayed notification and delayedFinish always run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static void launch(Context context, String uri, String title) {
        launch(context, uri, title, null);
    }

    /**
     * An empty or null uri starts nothing. The stored URL is the matchingUrl result, but the
     * toolbar and verify flags are parsed from the raw uri, so e.g.
     * "...?toolbarVisibility=0&openParamVerify=false" yields extras 0 and false.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
     */
    public static void launch(Context context, String uri, String title, String webType) {
        if (!TextUtils.isEmpty(uri)) {
            Intent intent = new Intent(context, PocketDirectPayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_WEB_TYPE, webType);
            intent.putExtra(KEY_URL, PocketDirectPayActivity.matchingUrl(uri, null));
            intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(uri));
            intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(uri));
            context.startActivity(intent);
        }
    }

    /**
     * 是否开启参数校验
     */
    public static boolean openParamVerify(String uri) {
        // The result is true only when the parameter is missing or reads "true" in any case;
        // "false", "yes" or "0" all give false, and a missing key or null map gives true.
        Map<String, String> map = Md5Verifier.getUrlParams(uri);
        if (map != null && map.containsKey("openParamVerify")) {
            try {
                return Boolean.parseBoolean(map.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return true;
    }

    /**
     * 获取webView头部可见状态
     */
    public static int getToolBarVisibility(String uri) {
        // Returns the integer value of toolbarVisibility; a missing key, a null map or a value
        // such as "abc" (the parse error is logged) all fall back to 1, which setToolbarVisibility
        // shows as VISIBLE.
        Map<String, String> map = Md5Verifier.getUrlParams(uri);
        if (map != null && map.containsKey("toolbarVisibility")) {
            try {
                return Integer.parseInt(map.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return 1;
    }

    /**
     * 获取返回类型
     */
    public static int getBackType(String uri) {
        // Same parsing rule as getToolBarVisibility, for the backType parameter, with 1 as the
        // fallback.
        Map<String, String> map = Md5Verifier.getUrlParams(uri);
        if (map != null && map.containsKey("backType")) {
            try {
                return Integer.parseInt(map.get("backType"));
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return 1;
    }


    /**
     * 组织URL地址
     */
    public static String matchingUrl(String url, WebView webView) {
        // Passes webView straight through, so launch and mWvc, which both pass null, get the same
        // URL rewriting WebDetailActivity applies.
        return WebDetailActivity.matchingUrl(url, webView);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pocket_web_detail);
        mContext = this;
        // The loading indicator stays up until mWvc.onPageFinished calls stopPageLoading.
        showPageLoading();
        initialize();


        // 延迟通知课程支付页
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 20029;
                AppContext.getInstance().getMessageDispatcher().sendMessage(PocketClassPayActivity.class, message);
            }
        }, 200);
    }

    private void initialize() {
        initView();
    }

    private void initView() {
        // The title from the intent overwrites the field default, so a launch with a null title
        // leaves the header text null until a page reports its own title.
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mWebType = getIntent().getStringExtra(KEY_WEB_TYPE);
        // With an empty URL no view is looked up or configured, so the fields below stay null.
        if (!TextUtils.isEmpty(mUri)) {
            mRootView = (LinearLayout) findViewById(R.id.banner_detail_root_view);
            mLayoutHead = (LinearLayout) findViewById(R.id.layout_head);
            mHeadview = (HeadView) findViewById(R.id.head_view);
            mHeadview.setRightViewVisibility(View.GONE);
            mHeadview.setTitle(mTitle);
            mHeadview.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {

                @Override
                public void onRightViewClick(View view, View rightView) {

                }

                @Override
                public void onLeftViewClick() {
                    PocketDirectPayActivity.this.onBackPressed();
                }
            });
            // The extra is applied only when present. It is also applied before the WebView
            // exists, so a page may later change it through setSelfToolbarVisibility.
            if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
                int visibility = getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1);
                setToolbarVisibility(visibility);
            }
            if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
                mOpenTokenVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
            }

            mWebView = (WebViewEx) findViewById(R.id.banner_wbeview);
            // Lets page script set the native header title and toolbar mode, routed through
            // setHeadTitle and setToolbarVisibility.
            mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {
                @Override
                public void setSelfTitle(String title) {
                    setHeadTitle(title);
                }

                @Override
                public void setSelfToolbarVisibility(int visibility) {
                    PocketDirectPayActivity.this.setToolbarVisibility(visibility);
                }
            });

            // Default caching plus DOM storage, app cache and database support give the page
            // persistent web storage; scrollbars, zoom and long-press are turned off.
            WebSettings mWebSettings = mWebView.getSettings();
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebView.setHorizontalScrollbarOverlay(false);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setVerticalScrollbarOverlay(false);
            mWebView.getSettings().setSupportZoom(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setLongClickable(false);

            mWebView.getSettings().setDomStorageEnabled(true);
            // App cache is capped at 8 * 1024 * 1024 bytes, i.e. 8 MiB.
            mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            // The same application cache directory holds both the app cache and the web database
            // files.
            String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
            mWebView.getSettings().setAppCachePath(appCacheDir);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebSettings.setDatabaseEnabled(true);
            mWebSettings.setDatabasePath(appCacheDir);
            // The client is attached before the first loadUrl, so redirects and link taps from the
            // first page go through mWvc.
            mWebView.setWebViewClient(mWvc);
            // URLs with this payment-host prefix are loaded with an added Referer header; every
            // other URL loads with no extra headers.
            if (!TextUtils.isEmpty(mUri) && mUri.startsWith("https://wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "http://www.edu-portal.example");
                mWebView.loadUrl(mUri, extraHeaders);
            } else {
                mWebView.loadUrl(mUri);
            }
        }
    }

    /**
     * 设置头部标题
     */
    private void setHeadTitle(String title) {
        if (this.mHeadview != null) {
            this.mHeadview.setTitle(title);
        }
    }

    /**
     * 设置标题栏可见类型
     *
     * @param visibility 0:不可见 1:可见 2:隐藏
     */
    private void setToolbarVisibility(int visibility) {
        // Null until initView finds the header layout, so calls made before then have no effect.
        if (mLayoutHead != null) {
            // 0 removes the header from the layout (GONE), 2 hides it but keeps its space
            // (INVISIBLE), 1 and any other value show it.
            if (visibility == 0)
                mLayoutHead.setVisibility(View.GONE);
            else if (visibility == 1)
                mLayoutHead.setVisibility(View.VISIBLE);
            else if (visibility == 2)
                mLayoutHead.setVisibility(View.INVISIBLE);
            else
                mLayoutHead.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides for each navigation whether to block it, send it to an external app, reload it here
     * or leave it to the default WebView handling.
     */
    WebViewClient mWvc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            // Returning true means this client took the navigation over; false lets the WebView
            // load the URL itself.
            boolean flag = true;
            // With no network, a toast is shown and true is returned, so the navigation is dropped
            // and mBackType is reset to NOR.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                CustomToast.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                mBackType = BackType.NOR;
            } else {
                // An empty URL is left to the base implementation.
                if (TextUtils.isEmpty(url)) {
                    flag = super.shouldOverrideUrlLoading(view, url);
                    return flag;
                }
                try {
                    // The WeChat pay scheme cannot load in a WebView, so an ACTION_VIEW intent
                    // opens the handling app and this screen schedules its own finish.
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        // Finishing is delayed by one second rather than done at once.
                        PocketDirectPayActivity.this.delayedFinish();
                        return flag;
                    } else if (url.startsWith("alipays://platformapi/startApp?") || url.startsWith("alipays://platformapi/startapp?")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        PocketDirectPayActivity.this.delayedFinish();
                        return flag;
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    // If starting the external app throws, for example when no app handles the
                    // scheme, the URL goes to the default handling instead.
                    flag = super.shouldOverrideUrlLoading(view, url);
                    return flag;
                }
                // http and https URLs are reloaded in this same WebView so that they can be
                // rewritten first, and true is returned.
                if (URLUtil.isNetworkUrl(url)) {
                    if (PocketDirectPayActivity.this.mWebView != null) {
                        // With verification off, the URL is loaded exactly as the page produced
                        // it.
                        if (mOpenTokenVerify && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUri).getHost())) {
                            url = PocketDirectPayActivity.matchingUrl(url, null);
                        }

                        PocketDirectPayActivity.this.mWebView.loadUrl(url);
                    } else {
                        // Without a WebView reference the navigation is handed back to the view
                        // that raised it.
                        flag = false;
                    }
                } else {
                    // Adds the same Referer header as the first load for URLs with the
                    // payment-host prefix that reach this branch.
                    if (url.startsWith("https://wx.tenpay.com")) {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", "www.edu-portal.example");
                        mWebView.loadUrl(url, extraHeaders);
                    } else {
                        // Any other non-network scheme falls to the base implementation.
                        flag = super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
            return flag;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The layout behind the WebView shows through while the page draws.
            view.setBackgroundColor(Color.TRANSPARENT);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The header takes the loaded page's own title, replacing the one passed at launch.
            String title = PocketDirectPayActivity.this.mWebView.getTitle();
            setHeadTitle(title);
            stopPageLoading();
        }
    };

    @Override
    public boolean onMessage(android.os.Message msg) {
        // Message 3005 reloads the current page; every message returns false.
        switch (msg.what) {
            case 3005:
                if (this.mWebView != null) {
                    this.mWebView.reload();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // WEBVIEW and JS return early only when they can act; otherwise control falls through to
        // the default back behaviour.
        switch (mBackType) {
            case WEBVIEW: {
                // Steps back through page history until there is none, then finishes the activity.
                if (mWebView != null && mWebView.canGoBack()) {
                    this.mWebView.goBack();
                    return;
                }
                break;
            }
            case JS: {
                // Runs the page's JavaScript function named by the back type, e.g. callback
                // "goBack" becomes javascript:goBack().
                String callback = mBackType.getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(callback)) {
                    mWebView.loadUrl(String.format("javascript:%s()", callback));
                    return;
                }
                break;
            }
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // Views are detached from the root layout before the WebView is destroyed.
        mRootView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * Posts the finish on mHandler, so it runs on the main thread one second after the external
     * payment app was started.
     */
    private void delayedFinish() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PocketDirectPayActivity.this.finish();
            }
        }, 1000);

    }
}
