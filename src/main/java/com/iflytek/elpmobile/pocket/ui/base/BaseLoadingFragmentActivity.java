/*
 * FragmentActivity base with two loading dialogs: mLoadingDialog, which subclasses drive directly,
 * and the dialog inside a lazily created PageLoading, which the show and stop methods use. Both
 * are dismissed in onDestroy. The lifecycle and message hooks are empty defaults.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.os.Bundle;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.ui.widget.LocalLoadingDialog;

/**
 * 带页面加载态和加载对话框的FragmentActivity基类
 */
public abstract class BaseLoadingFragmentActivity extends BaseFragmentActivity implements PageLoading.RetryListener {

    /**
     * This dialog is separate from the one behind showLocalLoading; it is never cancelable.
     */
    protected LocalLoadingDialog mLoadingDialog;
    private PageLoading pageLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it is already set while the superclass sets up the
        // activity, and onDestroy can use it without a null check.
        mLoadingDialog = new LocalLoadingDialog(this, false);
        super.onCreate(savedInstanceState);
    }

    private PageLoading loading() {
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

    public void showNetworkErrorWithRefresh() {
        loading().showNetworkErrorWithRefresh();
    }

    /**
     * Default retry action for the network-error prompt does nothing.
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

    /** 页面的生命周期钩子：按需覆盖，也可直接覆盖onCreate等方法 */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {
    }

    @Override
    protected void onDestroy() {
        // Only a showing dialog is dismissed; the PageLoading dialog is handled separately just
        // below.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (pageLoading != null) {
            pageLoading.stopLocalLoading();
        }
        super.onDestroy();
    }
}
