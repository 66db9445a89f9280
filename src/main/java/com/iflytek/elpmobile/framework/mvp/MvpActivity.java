package com.iflytek.elpmobile.framework.mvp;

import android.os.Bundle;

import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpViewDelegate;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;

/**
 * A screen driven by the presenter that {@link #createPresenter()} makes: attached in onCreate,
 * detached in onDestroy. The screen itself is the view.
 */
public abstract class MvpActivity extends BaseActivity implements MvpDelegateCallback, MvpView {

    private MvpPresenter presenter;
    private MvpViewDelegate<MvpView, MvpPresenter<MvpView>> delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new MvpViewDelegate<MvpView, MvpPresenter<MvpView>>(getMvpView(), this);
        delegate.attach();
    }

    @Override
    protected void onDestroy() {
        delegate.detach();
        super.onDestroy();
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
