package com.iflytek.elpmobile.framework.mvp;

/**
 * Drives one view while it is attached.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
