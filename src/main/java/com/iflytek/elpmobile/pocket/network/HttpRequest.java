/*
 * Wraps one call to the module's network manager. It keeps the url, a request code and a callback,
 * shows a loading dialog while the call runs if asked to, and hands the result back as a string.
 * Subclasses can supply their own address by overriding getUrl and their own parameters by
 * overriding buildParams. isLoading is true from sendRequest until the success or failure arrives.
 */
package com.iflytek.elpmobile.pocket.network;

import android.app.Activity;
import android.content.Context;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.widget.LocalLoadingDialog;
import com.loopj.android.http.RequestParams;

/**
 * 口袋课堂的一次网络请求：子类给出地址和参数，结果通过RequestCallback返回。
 * 请求经模块的NetworkManager发出，返回体为服务端结果中的数据部分。
 */
public class HttpRequest {

    public interface RequestCallback {
        void onRequestSuccess(HttpRequest request, String response);

        void onRequestFailure(HttpRequest request, int errorCode, String errorMessage);
    }

    protected Context context;
    private String url;
    /**
     * Only stored and returned through the accessors; sending does not read it.
     */
    private int action;
    /**
     * Travels with the request into the callback, so one callback can tell several requests apart.
     */
    private int requestCode;
    private boolean showLoading;
    private boolean loading;
    protected RequestCallback callback;
    private LocalLoadingDialog loadingDialog;

    /**
     * Leaves url and context null; getUrl returns null unless a subclass overrides it.
     */
    public HttpRequest() {
    }

    public HttpRequest(Context context) {
        this.context = context;
    }

    public HttpRequest(Context context, String url, boolean showLoading) {
        this.context = context;
        this.url = url;
        this.showLoading = showLoading;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setRequestCallback(RequestCallback requestCallback) {
        this.callback = requestCallback;
    }

    public boolean isLoading() {
        return loading;
    }

    /** 组装参数并发出请求；子类按需覆盖 */
    public void buildParams() {
        // The default sends no parameters; subclasses override this to fill them.
        sendRequest(new RequestParams());
    }

    protected String getUrl() {
        return url;
    }

    public void sendRequest(RequestParams params) {
        loading = true;
        // The dialog appears only for an Activity that is not finishing; a plain or null context
        // skips it while the request still goes out.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (loadingDialog == null) {
                // Created once and reused if the same request is sent again.
                loadingDialog = new LocalLoadingDialog(context, true);
            }
            loadingDialog.show();
        }
        AppContext.getInstance().getNetworkManager().request(context, getUrl(), params, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // finish runs before the callback, so isLoading is already false and the dialog
                // already closed inside it.
                finish();
                if (callback != null) {
                    // The result object is passed on as its toString text; a null result stays
                    // null.
                    callback.onRequestSuccess(HttpRequest.this, result == null ? null : result.toString());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                finish();
                if (callback != null) {
                    callback.onRequestFailure(HttpRequest.this, errorCode, errorMessage);
                }
            }
        });
    }

    private void finish() {
        loading = false;
        // isShowing is checked because the dialog may never have been shown, or may already be
        // closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
