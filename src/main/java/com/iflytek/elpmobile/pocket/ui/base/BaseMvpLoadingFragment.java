/*
 * MVP fragment base. Each time a view is created, it builds an MvpViewDelegate with this fragment
 * as the view and attaches it. It detaches that delegate when the view is destroyed. The presenter
 * is kept only in the field reached through getPresenter and setPresenter. The loading and error
 * prompt is placed on the fragment's root view and is rebuilt for each new view.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpViewDelegate;

/**
 * MVP Fragment基类：视图创建后连上Presenter，销毁时断开；带页面加载态和网络错误重试
 */
public abstract class BaseMvpLoadingFragment extends BaseFragment implements MvpDelegateCallback, MvpView,
        PageLoading.RetryListener {

    private MvpPresenter presenter;
    private MvpViewDelegate<MvpView, MvpPresenter<MvpView>> delegate;
    private PageLoading loading;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new delegate is made for each view, so a fragment whose view is recreated is attached
        // again.
        delegate = new MvpViewDelegate<MvpView, MvpPresenter<MvpView>>(getMvpView(), this);
        delegate.attach();
    }

    @Override
    public void onDestroyView() {
        if (delegate != null) {
            delegate.detach();
        }
        // The old PageLoading was placed on the destroyed root view, so it is dropped; the next
        // call builds one on the new view.
        loading = null;
        super.onDestroyView();
    }

    @Override
    public MvpView getMvpView() {
        return this;
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns null before onCreateView or after the view is destroyed.
     */
    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    private PageLoading loading() {
        if (loading == null) {
            // If the root view is not a ViewGroup, the container is null and PageLoading falls
            // back to the activity's content view.
            ViewGroup container = getView() instanceof ViewGroup ? (ViewGroup) getView() : null;
            loading = new PageLoading(getActivity(), container, this);
        }
        return loading;
    }

    public void showPageLoading() {
        loading().showPageLoading();
    }

    public void stopPageLoading() {
        loading().stopPageLoading();
    }

    public boolean isPageLoading() {
        // Unlike the other methods, this check never creates a PageLoading; it returns false if
        // none exists.
        return loading != null && loading.isPageLoading();
    }

    public void showNetworkErrorWithRefresh() {
        loading().showNetworkErrorWithRefresh();
    }

    /**
     * Called when refresh is tapped on the error prompt; the default does nothing.
     */
    @Override
    public void onTryRefreshAgain() {
    }
}
