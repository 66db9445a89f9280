/*
 * Relays TIM user-status events, being forced offline and an expired signature, from the single
 * SDK listener slot to every registered observer.
 */
package com.iflytek.elpmobile.pocketplayer.observer;

import com.tencent.TIMUserStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM 登录状态分发（被踢下线、签名过期）：TIM 只能设一个监听，这里转给所有登记的页面
 */
public class KDKTUserStatusObservable implements TIMUserStatusListener {

    private static final KDKTUserStatusObservable sInstance = new KDKTUserStatusObservable();
    /**
     * Copy-on-write list, so a listener may remove itself inside onForceOffline without breaking
     * the loop.
     */
    private final List<TIMUserStatusListener> mObservers = new CopyOnWriteArrayList<>();

    public static KDKTUserStatusObservable getInstance() {
        return sInstance;
    }

    public void addObserver(TIMUserStatusListener observer) {
        // An observer that is already present is not added again.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void deleteObserver(TIMUserStatusListener observer) {
        mObservers.remove(observer);
    }

    @Override
    public void onForceOffline() {
        for (TIMUserStatusListener observer : mObservers) {
            observer.onForceOffline();
        }
    }

    @Override
    public void onUserSigExpired() {
        for (TIMUserStatusListener observer : mObservers) {
            observer.onUserSigExpired();
        }
    }
}
