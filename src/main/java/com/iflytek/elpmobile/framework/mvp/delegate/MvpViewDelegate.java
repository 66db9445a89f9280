package com.iflytek.elpmobile.framework.mvp.delegate;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

/**
 * Gives a view its presenter when it is attached (creating it the first time) and takes the view
 * from the presenter when it is detached.
 */
public class MvpViewDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    private final V view;
    private final MvpDelegateCallback callback;

    public MvpViewDelegate(V view, MvpDelegateCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void attach() {
        MvpPresenter presenter = callback.getPresenter();
        if (presenter == null) {
            presenter = callback.createPresenter();
            callback.setPresenter(presenter);
        }
        presenter.attachView(view);
    }

    public void detach() {
        MvpPresenter presenter = callback.getPresenter();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
