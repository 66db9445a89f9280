/*
 * MVP activity base that exposes page loading, stopping and a network error with retry through a
 * PageLoading that is created on first use, with this activity as its retry listener.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvp;

import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.pocket.ui.base.PageLoading;

/**
 * MVP页面基类：带页面加载态和网络错误重试
 */
public abstract class BaseMvpLoadingActivity extends MvpActivity implements PageLoading.RetryListener {

    private PageLoading loading;

    private PageLoading loading() {
        if (loading == null) {
            loading = new PageLoading(this, null, this);
        }
        return loading;
    }

    public void showPageLoading() {
        loading().showPageLoading();
    }

    public void stopPageLoading() {
        loading().stopPageLoading();
    }

    public void showNetworkErrorWithRefresh() {
        loading().showNetworkErrorWithRefresh();
    }

    /**
     * Does nothing by default; subclasses override it to reload when PageLoading reports a retry.
     */
    @Override
    public void onTryRefreshAgain() {
    }
}
