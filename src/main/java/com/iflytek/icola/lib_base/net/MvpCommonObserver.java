/*
 * Observer of an already converted value for a presenter held weakly: the value goes to onSuccess
 * and any failure to onError(ApiException), and neither once the view is gone.
 */
package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ExceptionEngine;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.lang.ref.WeakReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class MvpCommonObserver<T, V extends IAddPresenterView> implements Observer<T> {

    private final WeakReference<V> mViewRef;

    public MvpCommonObserver(WeakReference<V> view) {
        mViewRef = view;
    }

    private boolean isViewAlive() {
        return mViewRef != null && mViewRef.get() != null;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (isViewAlive()) {
            onStart();
        } else {
            d.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        if (isViewAlive()) {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isViewAlive()) {
            onError(ExceptionEngine.handleException(e));
        }
    }

    @Override
    public void onComplete() {
    }

    protected void onStart() {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onError(ApiException e);
}
