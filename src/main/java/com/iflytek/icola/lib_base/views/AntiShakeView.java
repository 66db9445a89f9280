/*
 * Wraps a view's clicks so that only the first click in each two-second window reaches the
 * listener. Clicks flow from a view listener into a Flowable, through throttleFirst and onto the
 * main thread, then to the listener given by setOnClickListener. A headless fragment added to the
 * view's activity owns the subscription and disposes it when the fragment is destroyed.
 */
package com.iflytek.icola.lib_base.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.Log;
import android.view.View;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Describe : 防抖动控件工具
 */
public class AntiShakeView {

    private static final String TAG = "Anti-Shake";
    private android.view.View.OnClickListener mOnClickListener;
    private View mView;
    private Fragment mFragment;

    public void setOnClickListener(android.view.View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * 2秒内只响应第一次点击，订阅随挂载到当前activity的fragment销毁而取消
     */
    public AntiShakeView(View view) {
        mView = view;
        // Subscribing runs the source immediately, which replaces any click listener already set
        // on the view.
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<View>() {

            @Override
            public void subscribe(final FlowableEmitter<View> emitter) throws Exception {

                mView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        emitter.onNext(v);
                    }
                });
            }
        }, BackpressureStrategy.BUFFER).throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<android.view.View>() {
                    @Override
                    public void accept(android.view.View view) throws Exception {
                        Log.d(TAG, "accept: 响应点击事件");
                        // Forwards to whatever listener is set at click time, so the listener may
                        // be set after construction.
                        mOnClickListener.onClick(view);
                    }
                });
        mFragment = new NoMultiClickFragment(disposable);
        Context context = mView.getContext();
        if (!(context instanceof Activity)) {
            throw new RuntimeException("context只能是当前activity");
        }
        Activity activity = (Activity) context;
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Tagged with the view's toString, giving one fragment per wrapped view.
        // commitAllowingStateLoss lets the add proceed even after the activity has saved its
        // state.
        fragmentTransaction.add(mFragment, mView.toString());
        fragmentTransaction.commitAllowingStateLoss();
    }


    @SuppressLint("ValidFragment")
    public static class NoMultiClickFragment extends Fragment {


        private Disposable mSubscribe;

        /**
         * Used by the framework when it recreates the fragment. An instance built this way holds
         * no subscription, hence the null check in onDestroy.
         */
        public NoMultiClickFragment() {
        }

        public NoMultiClickFragment(Disposable subscribe) {
            mSubscribe = subscribe;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (mSubscribe != null && !mSubscribe.isDisposed()) {
                mSubscribe.dispose();
            }
        }
    }
}
