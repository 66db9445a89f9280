package com.iflytek.elpmobile.framework.ui.loading;

/**
 * A view that shows that something is loading.
 */
public interface LoadingView {

    void showLoadingView();

    void hideLoadingView();
}
