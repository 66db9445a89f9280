/*
 * Activity base that sends every loading call to a single PageLoading. That PageLoading is created
 * on first use with this activity as both host and retry listener.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;

/**
 * 带页面加载态和局部加载对话框的Activity基类
 */
public class BaseLoadingActivity extends BaseActivity implements PageLoading.RetryListener {

    private PageLoading pageLoading;

    private PageLoading loading() {
        // There is no container, so the page prompt covers the activity's whole content view.
        if (pageLoading == null) {
            pageLoading = new PageLoading(this, this);
        }
        return pageLoading;
    }

    public void showPageLoading() {
        loading().showPageLoading();
    }

    public void stopPageLoading() {
        loading().stopPageLoading();
    }

    /** 显示网络错误，点击后调用onTryRefreshAgain */
    public void showNetworkErrorWithRefresh() {
        loading().showNetworkErrorWithRefresh();
    }

    /**
     * Called when the user taps refresh on the network-error prompt; the default does nothing, so
     * subclasses override it to reload.
     */
    @Override
    public void onTryRefreshAgain() {
    }

    public void showLocalLoading(String tip) {
        loading().showLocalLoading(tip);
    }

    public void stopLocalLoading() {
        loading().stopLocalLoading();
    }

    public boolean isLocalLoading() {
        return loading().isLocalLoading();
    }

    /**
     * Also applies to a dialog created later, because PageLoading keeps the value.
     */
    public void setLocalLoadingCancelable(boolean cancelable) {
        loading().setLocalLoadingCancelable(cancelable);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing loading dialog before the window goes away; a PageLoading that was
        // never created is skipped.
        if (pageLoading != null) {
            pageLoading.stopLocalLoading();
        }
        super.onDestroy();
    }
}
