/*
 * Contract for a page-wide loading state: show it, stop it, query it, or show a network error that
 * can be retried.
 */
package com.iflytek.elpmobile.pocket.ui.widget.page.loadingview;

/**
 * 整页加载态
 */
public interface IPageLoading {

    void showPageLoading();

    void stopPageLoading();

    boolean isPageLoading();

    /** 显示网络错误，点击后调用onTryRefreshAgain */
    void showNetworkErrorWithRefresh();

    void onTryRefreshAgain();
}
