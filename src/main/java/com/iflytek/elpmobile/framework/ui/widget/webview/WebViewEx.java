/*
 * Sets up a web view with JavaScript on, file access and password and form saving off, a user
 * agent suffix carrying the app version, and two JavaScript bridge objects registered under fixed
 * names. Both constructors call loadParams, which installs the page client and chrome client held
 * in fields. Through them, links the page opens are routed back through the overridden loadUrl,
 * and page start and finish are reported to an optional PageLoadListener. The back behaviour
 * chosen by setGoBackType is kept in mBackType for callers to read, and native results reach the
 * page through the AppCommonInterface bridge.
 */
package com.iflytek.elpmobile.framework.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ZoomButtonsController;

import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.bridge.BaseInterface;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Field;

public class WebViewEx extends WebView {

    /**
     * Native component interaction
     */
    public interface NativeViewListener {
        /**
         * Handed to AppCommonInterface by setNativeViewListener.
         */
        void setSelfToolbarVisibility(int visibility);

        void setSelfTitle(String title);
    }

    /**
     * Null until set; both page callbacks check it before calling.
     */
    private PageLoadListener mOnLoadPageListener = null;

    public interface PageLoadListener {
        public void pageStarted(WebViewEx view, String url);

        public void pageFinished(WebViewEx view, String url);
    }

    /**
     * Names the page script uses to reach each bridge; addJavascriptInterface also passes each
     * name to its bridge object.
     */
    public final String OLD_BASE_INTERFACE_NAME = "AppInterface";

    public final String NEW_BASE_INTERFACE_NAME = "AppCommonInterface";

    public AppInterface mAppInterface;

    public AppCommonInterface mAppCommonInterface;

    /**
     * Stays WEBVIEW until setGoBackType picks another value.
     */
    public BackType mBackType = BackType.WEBVIEW;

    private Context mContext;

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        loadParams();
    }

    public WebViewEx(Context context) {
        super(context);
        this.mContext = context;
        loadParams();
    }

    public void setOnLoadPageListener(PageLoadListener l) {
        mOnLoadPageListener = l;
    }

    public void setNativeViewListener(NativeViewListener nativeViewListener) {
        // Has effect only after loadParams created the bridge, which happens only when getSettings
        // returned non-null.
        if (mAppCommonInterface != null) {
            mAppCommonInterface.setNativeViewListener(nativeViewListener);
        }
    }

    public void setWXPayResult(int result) {
        if (mAppCommonInterface != null) {
            mAppCommonInterface.handleWXPayResult(result);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (!(TextUtils.isEmpty(url) || !AppInfo.isZhiKeChannel())) {
            url = url.replaceFirst("^https:", "http:");
        }
        super.loadUrl(url);
    }

    private void loadParams() {
        // Consumes every long press so no default long-press handling follows.
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        WebSettings settings = getSettings();
        // All settings, both clients and both bridges are installed only when settings exist;
        // otherwise the view runs with none of them.
        if (settings != null) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setSavePassword(false);
            settings.setSaveFormData(false);
            settings.setUseWideViewPort(false);
            settings.setBuiltInZoomControls(false);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            setLongClickable(false);
            setVerticalScrollBarEnabled(false);
            setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            setWebViewClient(mWvc);
            setWebChromeClient(mWvcc);
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);

            // 设置web端用户代理
            settings.setUserAgentString(settings.getUserAgentString() + " zx_Android_" + AppInfo.APP_VERSION_NAME);

            // Both bridges get this view and its context, and each is registered through the
            // overridden addJavascriptInterface so it learns its name.
            mAppInterface = new AppInterface(mContext, this);
            addJavascriptInterface(mAppInterface, OLD_BASE_INTERFACE_NAME);

            mAppCommonInterface = new AppCommonInterface(mContext, this);
            addJavascriptInterface(mAppCommonInterface, NEW_BASE_INTERFACE_NAME);
        }

    }

    public void setGoBackType(int goType, String jsName) {
        // Codes 0, 1 and 2 select NOR, WEBVIEW and JS; other codes leave mBackType unchanged, and
        // code 2 with an empty jsName falls back to NOR. The callback name is stored on the object
        // BackType.JS refers to, so every holder of that value sees it.
        switch (goType) {
            case 0:
                mBackType = BackType.NOR;
                break;
            case 1:
                mBackType = BackType.WEBVIEW;
                break;
            case 2:
                if (!TextUtils.isEmpty(jsName)) {
                    mBackType = BackType.JS;
                    mBackType.setCallBackName(jsName);
                } else {
                    mBackType = BackType.NOR;
                }
                break;
        }

    }

    public BackType getBackType() {
        return mBackType;
    }

    /**
     * Field initializers run after the super constructor and before loadParams, so this client is
     * set when installed; returning true after calling loadUrl on this view sends every navigation
     * through the scheme rewrite.
     */
    WebViewClient mWvc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("WebViewClient", "shouldOverrideUrlLoading");
            WebViewEx.this.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The background is made transparent at each page start, before the listener runs.
            view.setBackgroundColor(Color.TRANSPARENT);
            if (mOnLoadPageListener != null) {
                mOnLoadPageListener.pageStarted((WebViewEx) view, url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            if (mOnLoadPageListener != null) {
                mOnLoadPageListener.pageFinished((WebViewEx) view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    };

    WebChromeClient mWvcc = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the alert text as a 3000 ms toast and confirms at once, so the page script
            // continues without a dialog.
            CustomToast.show(WebViewEx.this.getContext(), message, 3000);
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(
                WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {


            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            };

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    };

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // Registers with the engine first, then tells any BaseInterface object the name it was
        // exposed under.
        super.addJavascriptInterface(object, name);
        if (object instanceof BaseInterface) {
            ((BaseInterface) object).setJSInterfaceName(name);
        }
    }

    public void setZoomControlGone() {
        // On Honeycomb and later the built-in setting hides zoom buttons; older versions replace
        // the WebView field mZoomButtonsController by reflection with a controller whose zoom
        // controls are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setDisplayZoomControls(false);
        } else {
            Class<?> classType;
            Field field;
            try {
                classType = WebView.class;
                field = classType.getDeclaredField("mZoomButtonsController");
                field.setAccessible(true);
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(this);
                mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
                try {
                    field.set(this, mZoomButtonsController);
                } catch (IllegalArgumentException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            } catch (SecurityException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (NoSuchFieldException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

}
