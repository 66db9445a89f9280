/*
 * Loading and error states for one screen. A single ExceptionalSituationPromptView is added the
 * first time it is needed, either to the given container or to the activity's content view, and is
 * reused for both the loading and network-error states. A LocalLoadingDialog for short operations
 * is created on first use with the current cancelable setting.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.widget.LocalLoadingDialog;

/**
 * 页面加载态：盖在内容上的加载/网络错误提示，以及局部加载对话框。
 */
public class PageLoading {

    public interface RetryListener {
        void onTryRefreshAgain();
    }

    private final Activity activity;
    private final RetryListener retryListener;
    private ExceptionalSituationPromptView promptView;
    private LocalLoadingDialog localLoadingDialog;
    /**
     * Used when the dialog is created and pushed to an existing dialog by
     * setLocalLoadingCancelable.
     */
    private boolean localLoadingCancelable = true;

    /** 提示盖在哪个容器上；为 null 时盖在整个页面上 */
    private final ViewGroup container;

    public PageLoading(Activity activity, RetryListener retryListener) {
        this(activity, null, retryListener);
    }

    public PageLoading(Activity activity, ViewGroup container, RetryListener retryListener) {
        this.activity = activity;
        this.container = container;
        this.retryListener = retryListener;
    }

    private ExceptionalSituationPromptView prompt() {
        if (promptView == null) {
            promptView = new ExceptionalSituationPromptView(activity);
            // A clickable overlay consumes touches, so the content underneath cannot be tapped
            // while it is shown.
            promptView.setClickable(true);
            ViewGroup content = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
            // The overlay is added only once and fills the whole parent.
            content.addView(promptView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Raised on every show so that it stays above views added after it.
        promptView.bringToFront();
        promptView.setVisibility(View.VISIBLE);
        return promptView;
    }

    public void showPageLoading() {
        prompt().showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    public boolean isPageLoading() {
        // True only while the overlay exists, is visible and is in its loading state.
        return promptView != null && promptView.getVisibility() == View.VISIBLE && promptView.isLoading();
    }

    public void stopPageLoading() {
        if (promptView != null) {
            promptView.hide();
            // Hides the prompt and also sets it to GONE, so it takes no space and stops catching
            // touches.
            promptView.setVisibility(View.GONE);
        }
    }

    public void showNetworkErrorWithRefresh() {
        prompt().showPrompt(activity.getString(PocketResources.StringRes.exception_network_error),
                PocketResources.DrawableRes2.excepion_network_error,
                activity.getString(PocketResources.StringRes.str_p_refresh),
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        // The prompt stays up; the listener must start a reload and later show or
                        // stop the loading state itself.
                        retryListener.onTryRefreshAgain();
                    }
                });
    }

    public void showLocalLoading(String tip) {
        // Skips showing when the activity is finishing, because its window is going away.
        if (activity.isFinishing()) {
            return;
        }
        if (localLoadingDialog == null) {
            localLoadingDialog = new LocalLoadingDialog(activity, localLoadingCancelable);
        }
        // The same dialog is reused and only its tip text changes.
        localLoadingDialog.show(tip);
    }

    public void stopLocalLoading() {
        if (localLoadingDialog != null && localLoadingDialog.isShowing()) {
            localLoadingDialog.dismiss();
        }
    }

    public boolean isLocalLoading() {
        return localLoadingDialog != null && localLoadingDialog.isShowing();
    }

    public void setLocalLoadingCancelable(boolean cancelable) {
        localLoadingCancelable = cancelable;
        if (localLoadingDialog != null) {
            localLoadingDialog.setCancelable(cancelable);
        }
    }
}
