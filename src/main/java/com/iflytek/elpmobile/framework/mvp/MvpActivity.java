/*
 * Implements LoadingView through the loading dialog that BaseActivity provides. It fulfils
 * MvpDelegateCallback with a presenter field that lives only as long as this screen instance, so a
 * recreated screen makes a new presenter; subclasses supply createPresenter.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.os.Bundle;

import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpViewDelegate;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.loading.LoadingView;

/**
 * A screen driven by the presenter that {@link #createPresenter()} makes: attached in onCreate,
 * detached in onDestroy. The screen itself is the view.
 */
public abstract class MvpActivity extends BaseActivity implements MvpDelegateCallback, MvpView, LoadingView {

    private MvpPresenter presenter;
    private MvpViewDelegate<MvpView, MvpPresenter<MvpView>> delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If setPresenter was called before this point, that presenter is reused rather than
        // created.
        delegate = new MvpViewDelegate<MvpView, MvpPresenter<MvpView>>(getMvpView(), this);
        delegate.attach();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so a presenter built on MvpBasePresenter sees getView()
        // null for callbacks that arrive afterwards.
        delegate.detach();
        super.onDestroy();
    }

    /** The screen's loading dialog, without text. */
    @Override
    public void showLoadingView() {
        mLoadingDialog.showLoading(null);
    }

    @Override
    public void hideLoadingView() {
        mLoadingDialog.hideLoading();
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
}
