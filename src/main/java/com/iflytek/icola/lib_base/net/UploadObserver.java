/*
 * Observer for the file-server upload chains, which run without a view: it logs each answer and
 * failure; the upload workers override the callbacks to record the outcome.
 */
package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_utils.MyLogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

public class UploadObserver<T> implements Observer<Result<T>> {

    private static final String TAG = "UploadObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Result<T> value) {
        if (value.isError()) {
            MyLogUtil.e(TAG, "request failed", value.error());
        } else {
            MyLogUtil.d(TAG, "response " + value.response().code());
        }
    }

    @Override
    public void onError(Throwable e) {
        MyLogUtil.e(TAG, "upload failed", e);
    }

    @Override
    public void onComplete() {
    }
}
