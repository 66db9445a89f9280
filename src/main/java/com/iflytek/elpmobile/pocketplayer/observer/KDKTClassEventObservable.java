/*
 * Fans out TIC class events to any number of registered listeners. This single shared instance is
 * the one IClassEventListener handed to the SDK, and each callback loops over the observers in
 * registration order. Observers register and unregister through addObserver and deleteObserver.
 */
package com.iflytek.elpmobile.pocketplayer.observer;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.listener.IClassEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 课堂事件分发：TIC 只能设一个监听，这里转给所有登记的页面
 */
public class KDKTClassEventObservable implements IClassEventListener {

    /**
     * Created eagerly as a singleton, so every caller shares one observer list.
     */
    private static final KDKTClassEventObservable sInstance = new KDKTClassEventObservable();
    /**
     * Copy-on-write: registering or removing during a dispatch does not disturb the loop, which
     * runs over a snapshot.
     */
    private final List<IClassEventListener> mObservers = new CopyOnWriteArrayList<>();

    public static KDKTClassEventObservable getInstance() {
        return sInstance;
    }

    public void addObserver(IClassEventListener observer) {
        // A second registration of an equal observer is ignored, so each observer gets every event
        // once.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void deleteObserver(IClassEventListener observer) {
        mObservers.remove(observer);
    }

    @Override
    public void onLiveVideoDisconnect(int errCode, String errMsg) {
        for (IClassEventListener observer : mObservers) {
            observer.onLiveVideoDisconnect(errCode, errMsg);
        }
    }

    @Override
    public void onMemberJoin(List<String> identifiers) {
        for (IClassEventListener observer : mObservers) {
            observer.onMemberJoin(identifiers);
        }
    }

    @Override
    public void onMemberQuit(List<String> identifiers) {
        for (IClassEventListener observer : mObservers) {
            observer.onMemberQuit(identifiers);
        }
    }

    @Override
    public void onClassroomDestroy() {
        for (IClassEventListener observer : mObservers) {
            observer.onClassroomDestroy();
        }
    }

    @Override
    public void onRecordTimestampRequest(ILiveCallBack<Long> callBack) {
        // The same callback object reaches every observer, so each of them may answer it.
        for (IClassEventListener observer : mObservers) {
            observer.onRecordTimestampRequest(callBack);
        }
    }
}
