/*
 * Observer of a Retrofit Result for a presenter (or a page) held weakly. A Result that failed, an
 * HTTP error, an empty body, or a BaseResponse whose code is not ERROR.SUCCESS goes to
 * onError(ApiException) with the server's message (or the default hint for its code); a good body
 * goes to onSuccess. Nothing is delivered once the view is gone. With showLoading, a LoadingDialog
 * with the given text is shown on the view's activity while the request runs. A tag given at
 * construction (for example the file being uploaded) is kept in mTag.
 */
package com.iflytek.icola.lib_base.net;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.net.exception.ExceptionEngine;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.views.LoadingDialog;

import java.lang.ref.WeakReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public abstract class MvpDefaultObserver<T, V extends IAddPresenterView> implements Observer<Result<T>> {

    private final WeakReference<V> mViewRef;
    protected Object mTag;

    private String mLoadingMsg;
    private boolean mShowLoading;
    private LoadingDialog mLoadingDialog;
    private Disposable mDisposable;

    public MvpDefaultObserver(WeakReference<V> view) {
        mViewRef = view;
    }

    public MvpDefaultObserver(WeakReference<V> view, Object tag) {
        mViewRef = view;
        mTag = tag;
    }

    public MvpDefaultObserver(WeakReference<V> view, String loadingMsg, boolean showLoading) {
        mViewRef = view;
        mLoadingMsg = loadingMsg;
        mShowLoading = showLoading;
    }

    private boolean isViewAlive() {
        return mViewRef != null && mViewRef.get() != null;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        if (!isViewAlive()) {
            d.dispose();
            return;
        }
        if (mShowLoading) {
            showLoading();
        }
        onStart();
    }

    @Override
    public void onNext(Result<T> result) {
        if (!isViewAlive()) {
            mDisposable.dispose();
            dismissLoading();
            return;
        }
        if (result.isError()) {
            deliverError(ExceptionEngine.handleException(result.error()));
            return;
        }
        Response<T> response = result.response();
        if (!response.isSuccessful()) {
            deliverError(new ApiException(ERROR.HTTP_ERROR, "网络错误(" + response.code() + ")"));
            return;
        }
        T body = response.body();
        if (body == null) {
            deliverError(new ApiException(ERROR.PARSE_ERROR, "解析错误"));
            return;
        }
        if (body instanceof BaseResponse && ((BaseResponse) body).code != ERROR.SUCCESS) {
            BaseResponse baseResponse = (BaseResponse) body;
            deliverError(ExceptionEngine.handleCode(baseResponse.code, baseResponse.msg));
            return;
        }
        onSuccess(body);
    }

    @Override
    public void onError(Throwable e) {
        if (isViewAlive()) {
            deliverError(ExceptionEngine.handleException(e));
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    private void deliverError(ApiException e) {
        dismissLoading();
        onError(e);
    }

    private void showLoading() {
        V view = mViewRef.get();
        Activity activity = view instanceof Activity ? (Activity) view
                : view instanceof Fragment ? ((Fragment) view).getActivity() : null;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mLoadingDialog = new LoadingDialog.Builder(activity).setCancelable(false).setCanceledOnTouchOutside(false).build();
        mLoadingDialog.setTitle(mLoadingMsg);
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    protected void onStart() {
    }

    protected abstract void onSuccess(T response);

    protected abstract void onError(ApiException e);
}
