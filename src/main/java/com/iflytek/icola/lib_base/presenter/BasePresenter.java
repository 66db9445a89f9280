/*
 * Base of the MVP presenters: holds its view weakly and registers itself with the view, which
 * detaches it when destroyed; after that the view is gone and no callback reaches it.
 */
package com.iflytek.icola.lib_base.presenter;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends IAddPresenterView> {

    protected WeakReference<V> mView;

    public BasePresenter(V view) {
        mView = new WeakReference<>(view);
        view.addPresenter(this);
    }

    /**
     * 视图已销毁
     */
    public boolean isDetached() {
        return mView.get() == null;
    }

    public void detachView() {
        mView.clear();
    }
}
