package com.iflytek.elpmobile.framework.mvp;

import java.lang.ref.WeakReference;

/**
 * A presenter that holds its view weakly: {@link #getView()} is null once the view is detached or
 * gone, so callbacks that come late do nothing.
 */
public abstract class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /** Something to do with the view, run only while one is attached. */
    public interface ViewAction<V> {
        void run(V view);
    }

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public void ifViewAttached(ViewAction<V> action) {
        V view = getView();
        if (view != null) {
            action.run(view);
        }
    }
}
