/*
 * Shows a page in an in-app browser with a title bar, and can append the current user's token and
 * ids to the address. launch packs the address, title and flag into the Intent; onCreate reads
 * them back, builds mUrl once and loads it. The WebViewClient then catches link navigations so
 * that same-host links get the user parameters too. mUrl and mWithUserParams are shared by the
 * client and onMessage, which rebuilds the address for a new child or reloads the page. A back
 * press goes first to the page's JS callback or its web history.
 */
package com.iflytek.elpmobile.framework.ui.widget.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 应用内浏览器：标题栏 + WebViewEx（带 AppInterface、AppCommonInterface 两个 JS 接口）。
 * 切换孩子（消息 31）和页面要求刷新（消息 3005）时重新加载。
 */
public class WebDetailActivity extends BaseActivity {
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_WITH_USER_PARAMS = "key_with_user_params";

    private HeadView mHeadView;
    private LinearLayout mLayoutHead;
    private WebViewEx mWebView;
    private String mUrl;
    /** 页面内跳转的链接是否也带上用户参数 */
    private boolean mWithUserParams;

    public static void launch(Context context, String url, String title) {
        launch(context, url, title, false);
    }

    /**
     * withUserParams：链接后加上 token 和用户 id（本应用的页面用，外部链接不加）
     */
    public static void launch(Context context, String url, String title, boolean withUserParams) {
        // An empty address starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_WITH_USER_PARAMS, withUserParams);
        // Starting an activity from a context that is not an Activity, such as an Application or a
        // Service, needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 给链接加上当前用户的 token、用户 id 和学生 id；view 不为空时直接加载
     */
    public static String matchingUrl(String url, WebView view) {
        if (!TextUtils.isEmpty(url)) {
            UserManager user = UserManager.getInstance();
            StringBuilder sb = new StringBuilder(url);
            sb.append(url.contains("?") ? '&' : '?');
            sb.append("token=").append(user.getToken());
            sb.append("&userId=").append(user.getUserId());
            sb.append("&studentId=").append(user.getStudentUserId());
            if (AppConstants.appType == AppType.STUDENT_ONLY) {
                sb.append("&tag=studentApp");
            }
            url = sb.toString();
        }
        // With a null or empty url nothing is appended, but a non-null view still loads it as
        // given.
        if (view != null) {
            view.loadUrl(url);
        }
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bannel_detail_activity);
        mWithUserParams = getIntent().getBooleanExtra(KEY_WITH_USER_PARAMS, false);
        String url = getIntent().getStringExtra(KEY_URL);
        // mUrl keeps the host of the first page; later links are compared against it.
        mUrl = mWithUserParams ? matchingUrl(url, null) : url;

        mLayoutHead = (LinearLayout) findViewById(R.id.layout_head);
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setRightViewVisibility(View.GONE);
        mHeadView.setTitle(getIntent().getStringExtra(KEY_TITLE));
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View leftView, View rightView) {
            }
        });

        mWebView = (WebViewEx) findViewById(R.id.banner_wbeview);
        mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String title) {
                mHeadView.setTitle(title);
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                // 0 隐藏，2 不可见但占位，其他显示
                mLayoutHead.setVisibility(visibility == 0 ? View.GONE : visibility == 2 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        mWebView.getSettings().setDomStorageEnabled(true);
        // The client is set before the first load so that page's title and links go through it
        // too.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.loadUrl(mUrl);
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When offline the tap is dropped with a toast; returning true keeps the WebView from
            // loading it.
            if (!OSUtils.isNetworkAvailable(WebDetailActivity.this)) {
                CustomToast.show(WebDetailActivity.this, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                return true;
            }
            // Only links on the first page's host get the token and ids, so the parameters are not
            // sent to other hosts.
            boolean sameHost = TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost());
            // The activity loads the link itself and returns true, so the WebView does not load it
            // a second time.
            mWebView.loadUrl(mWithUserParams && sameHost ? matchingUrl(url, null) : url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            // A title that is empty or equal to the page's URL leaves the header title unchanged.
            if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, url)) {
                mHeadView.setTitle(title);
            }
        }
    };

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 31:
                if (mWithUserParams && mWebView != null) {
                    // The address is rebuilt from the Intent's original URL, not from mUrl, so the
                    // new child's parameters replace the old ones instead of being appended twice;
                    // passing the view makes matchingUrl load it.
                    mUrl = matchingUrl(getIntent().getStringExtra(KEY_URL), mWebView);
                    return true;
                }
                // fall through
            case 3005:
                // Without user parameters, message 31 falls through to here and reloads the same
                // URL.
                if (mWebView != null) {
                    mWebView.reload();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // A JS back type hands the press to the page's named callback, and a WEBVIEW type steps
        // back through the history. Otherwise, or when neither can act, the press goes to the
        // superclass.
        switch (mWebView.getBackType()) {
            case JS: {
                String callback = mWebView.getBackType().getCallBackName();
                if (!TextUtils.isEmpty(callback)) {
                    mWebView.loadUrl(String.format("javascript:%s()", callback));
                    return;
                }
                break;
            }
            case WEBVIEW: {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                break;
            }
            default:
                break;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before the activity's own teardown.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
