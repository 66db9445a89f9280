/*
 * Exposes native app features to script running in a WebViewEx page. Each @JavascriptInterface
 * method is called by page script and either returns a value, starts native UI, or hands work to
 * the UI thread. Title and toolbar changes go through mHandler messages to the NativeViewListener,
 * while back navigation and token refresh are posted to the WebView. Results reach the page by
 * loading "javascript:" URLs that name callback functions the page supplied. share() and its
 * callback both use mCallBacks, keyed by share target URL.
 */
package com.iflytek.elpmobile.framework.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.TokenManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.widget.CallPhoneDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceListener;
import com.iflytek.elpmobile.framework.utils.share.ShareDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@AOPIntercept
public class AppInterface extends BaseInterface {
    /**
     * Used to start activities, show dialogs and toasts, and cast to Activity for sharing, closing
     * and back handling.
     */
    private Context mContext;
    WebViewEx mWebView;
    /**
     * Only stored and returned through the BaseInterface overrides below.
     */
    private String mJSInterfaceName;

    /**
     * Message codes dispatched by mHandler; setTitle and setToolbarVisibility send them.
     */
    private final int SET_TITLE = 1001;
    private final int SET_TOOLBARVISIBITY = 1002;
    // 设置Toolbar的交互对象
    private WebViewEx.NativeViewListener mNativeViewListener;

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * this object. Listener calls therefore run there rather than on the bridge thread. Messages
     * that arrive while no listener is set are dropped.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mNativeViewListener != null) {
                switch (msg.what) {
                    case SET_TITLE:
                        // The bundle keys "title" and "status" must match the ones written by
                        // setTitle and setToolbarVisibility.
                        String title = msg.getData().getString("title");
                        mNativeViewListener.setSelfTitle(title);
                        break;
                    case SET_TOOLBARVISIBITY:
                        int status = msg.getData().getInt("status");
                        mNativeViewListener.setSelfToolbarVisibility(status);
                        break;
                    default:
                        break;
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Until a listener is set, setTitle and setToolbarVisibility requests have no visible effect.
     */
    public void setNativeViewListener(WebViewEx.NativeViewListener nativeViewListener) {
        this.mNativeViewListener = nativeViewListener;
    }

    public WebViewEx.NativeViewListener getNativeViewListener() {
        return this.mNativeViewListener;
    }

    public AppInterface(Context context, WebViewEx webView) {
        mContext = context;
        mWebView = webView;
    }

    /**
     * clsName must be a fully qualified class name in this app's package, because the
     * ComponentName is built from mContext. Unknown or non-exported activities print a stack trace
     * or return without starting anything.
     */
    @JavascriptInterface
    public void startActivity(String clsName) {
        Intent intent = null;
        try {
            // 页面只能打开别的应用也能打开的页面：清单里导出的Activity
            if (!mContext.getPackageManager().getActivityInfo(new ComponentName(mContext, clsName), 0).exported) {
                return;
            }
            intent = new Intent(mContext, Class.forName(clsName));
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        mContext.startActivity(intent);
    }

    /**
     * Stores the back mode and JS callback name that onBackPressed later reads from the WebView.
     */
    @JavascriptInterface
    public void setGoBackType(int type, String callback) {
        if (mWebView != null) {
            mWebView.setGoBackType(type, callback);
        }
    }

    /**
     * JavaScript bridge calls arrive off the UI thread, so the back handling is posted to the
     * WebView before it touches views or the activity.
     */
    @JavascriptInterface
    public void goBack() {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Token refresh is asynchronous; the page is notified later through a role-specific global
     * function. For a parent user with token "abc", the WebView loads
     * javascript:<CALL_TOKEN_UPDATE_PARENT>("abc").
     */
    @JavascriptInterface
    public void updateToken() {
        TokenManager.getInstance().requestToken(new HttpClient.TokenAccessListener() {

            @Override
            public void onTokenAccess(boolean success, String token) {
                if (mWebView != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            String funcName = UserManager.getInstance().isParent() ?
                                    AppInfo.CALL_TOKEN_UPDATE_PARENT : AppInfo.CALL_TOKEN_UPDATE_STUDENT;
                            // An empty function name for the current role means there is nothing
                            // to notify, so the call is skipped.
                            if (TextUtils.isEmpty(funcName)) {
                                return;
                            }

                            mWebView.loadUrl(String.format("javascript:%s(\"%s\")", funcName, token));
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a message instead of calling the listener directly, so the toolbar is updated on
     * mHandler's thread.
     */
    @JavascriptInterface
    public void setTitle(String title) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putString("title", title);
            msg.setData(data);
            msg.what = SET_TITLE;
            mHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void setToolbarVisibility(int status) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putInt("status", status);
            msg.setData(data);
            msg.what = SET_TOOLBARVISIBITY;
            mHandler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public String getAppVersion() {
        // Prepending an empty string turns AppInfo.APP_VERSION_CODE into a String for the page.
        return "" + AppInfo.APP_VERSION_CODE;
    }

    @JavascriptInterface
    public String getChannelNo() {
        return AppInfo.CHANNEL_NO;
    }

    /**
     * Sends an ACTION_VIEW intent, so the system chooses whichever app handles the URI.
     */
    @JavascriptInterface
    public void openBrowser(String uri) {
        Uri attemptUri = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, attemptUri);
        mContext.startActivity(intent);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @JavascriptInterface
    public void openInnerBrowser(String url, String title) {
        WebDetailActivity.launch(mContext, url, title, true);
    }

    @Override
    public void setJSInterfaceName(String JSInterfaceName) {
        this.mJSInterfaceName = JSInterfaceName;
    }

    @Override
    public String getJSInterfaceName() {
        return mJSInterfaceName;
    }

    /**
     * The user's role decides whether the parent or the student record supplies the id.
     */
    @JavascriptInterface
    public String getUserId() {
        return UserManager.getInstance().isParent() ?
                UserManager.getInstance().getParentInfo().getId() : UserManager.getInstance().getStudentInfo().getId();
    }

    @JavascriptInterface
    public String getToken() {
        return UserManager.getInstance().getToken();
    }

    @JavascriptInterface
    public void callHotline(String number) {
        CallPhoneDialog callPhoneView = new CallPhoneDialog(mContext, number);
        callPhoneView.show();
    }

    /**
     * Registers the page callback under targetUrl, then shares either to the platform named by
     * type or through a chooser dialog. A URL already waiting keeps its first callback name. The
     * entry is removed when a result fires, so each registered callback is invoked at most once.
     */
    @JavascriptInterface
    public void share(String type, String title, String content, String targetUrl, String imgUrl, String callback) {
        if (!TextUtils.isEmpty(callback) && !mCallBacks.containsKey(targetUrl)) {
            mCallBacks.put(targetUrl, callback);
        }

        ShareParams shareParams = new ShareParams(mContext);
        shareParams.setContent(content);
        shareParams.setTitle(title);
        shareParams.setTargetUrl(targetUrl);

        // A network URL is passed through for the share library to load. A string that
        // BitmapUtils2 recognises as encoded image data is decoded in place. Anything else is
        // treated as a local file path.
        if (!TextUtils.isEmpty(imgUrl)) {

            if (URLUtil.isNetworkUrl(imgUrl)) {
                shareParams.setImageUrl(imgUrl);
            } else {
                if (BitmapUtils2.isEncodedImage(imgUrl)) {
                    shareParams.setImage(BitmapUtils2.decodeImage(imgUrl));
                } else {
                    shareParams.setImage(new File(imgUrl));
                }
            }
        }

        UmengShareHelpler.ShareCallback shareCallback = new UmengShareHelpler.ShareCallback() {

            @Override
            public void success(String id, UmengShareHelpler.ShareType shareType) {
                callbackToJS(true);
            }

            @Override
            public void cancel(String id, UmengShareHelpler.ShareType shareType) {
                callbackToJS(false);
            }

            // Calls the page function with a bare boolean, for example javascript:onShared(true)
            // after success or onShared(false) after cancel.
            private void callbackToJS(boolean shareSuccess) {
                String jsCallbackName;
                if (mCallBacks.containsKey(targetUrl)) {
                    jsCallbackName = mCallBacks.get(targetUrl);
                    mWebView.loadUrl(String.format("javascript:%s(%s)", jsCallbackName, shareSuccess));
                    mCallBacks.remove(targetUrl);
                }
            }
        };

        // 平台Id
        if (!TextUtils.isEmpty(type)) {
            // type must match a ShareType constant name exactly. An unknown name prints a stack
            // trace and ends the share without any callback to the page.
            UmengShareHelpler.ShareType shareType;
            try {
                shareType = UmengShareHelpler.ShareType.valueOf(type);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }
            // mContext must be an Activity here and in the dialog branch, or the cast throws.
            UmengShareHelpler.getInstance().share((Activity) mContext, shareType, shareCallback, shareParams);
        } else {
            // With no platform given, the user picks one in the dialog, and mChoiceListener is
            // told of that choice.
            ShareDialog shareDialog = new ShareDialog((Activity) mContext);
            shareDialog.setShareParams(shareParams);
            shareDialog.setShareCallback(shareCallback);
            shareDialog.setChoiceListener(mChoiceListener);
            shareDialog.show();
        }
    }

    @JavascriptInterface
    public void close() {
        ((Activity) mContext).finish();
    }

    @JavascriptInterface
    public void showToast(String content) {
        // Uses Toast.LENGTH_SHORT; the two-argument overload below passes the caller's duration
        // straight through.
        CustomToast.show(mContext, content, Toast.LENGTH_SHORT);
        Log.i("AOP", "showToast: ");
    }

    @JavascriptInterface
    public void showToast(String content, int duration) {
        CustomToast.show(mContext, content, duration);
    }

    /**
     * Expects JSON such as {"productTag":"x","productParams":"..."}. A missing productParams
     * becomes an empty string through optString, and an empty productTag opens nothing. Malformed
     * JSON is printed and ignored.
     */
    @JavascriptInterface
    public void productEntry(String jsonParams) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);

            if (jsonObject != null && jsonObject.has("productTag")) {
                String productTag = jsonObject.optString("productTag");
                String params = jsonObject.optString("productParams");
                if (!TextUtils.isEmpty(productTag)) {
                    PlugActivator.getInstance().openPluginWithParams(mContext, productTag, params);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showJsLogInfo(String module, String opCode, String otherInfoJson) {
        if ("TEST".equalsIgnoreCase("RELEASE")) {
            Map<String, String> dataMap = null;
            try {
                if (!TextUtils.isEmpty(otherInfoJson)) {
                    // otherInfoJson must be a flat object of string values. On a syntax error
                    // dataMap stays null and the report is still sent without extra data.
                    dataMap = new Gson().fromJson(otherInfoJson, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            LogInfoClient.getInstance().report(module, opCode, dataMap);
        }
    }

    /**
     * Decides who handles back. WEBVIEW mode steps back through page history when there is any. JS
     * mode calls the page's registered function with no arguments. Every other case, and either
     * mode with nothing to act on, falls through to the activity's own back handling.
     */
    private void onBackPressed() {
        BackType type = mWebView.getBackType();

        switch (type) {
            case WEBVIEW:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                break;
            case JS:
                String callBackName = type.getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(callBackName)) {
                    mWebView.loadUrl(String.format("javascript:%s()", callBackName));
                    return;
                }
                break;
            default:
                break;
        }

        ((Activity) mContext).onBackPressed();
    }

    /**
     * Handed to the ShareDialog only when share() is called without a platform type.
     */
    private ShareChoiceListener mChoiceListener;

    public void setChoiceListener(ShareChoiceListener listener) {
        this.mChoiceListener = listener;
    }

    /**
     * Maps share target URL to the JavaScript function name that share() notifies once the share
     * result is known.
     */
    Map<String, String> mCallBacks = new HashMap<String, String>();
}
