/*
 * Uses the same fan-out pattern for classroom IM. One shared instance acts as the SDK's
 * IClassroomIMListener and relays text, custom and raw messages to each registered observer in
 * order.
 */
package com.iflytek.elpmobile.pocketplayer.observer;

import com.tencent.TIMMessage;
import com.tencent.ticsdk.listener.IClassroomIMListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 课堂消息分发：TIC 只能设一个监听，这里转给所有登记的页面
 */
public class KDKTClassroomIMObservable implements IClassroomIMListener {

    private static final KDKTClassroomIMObservable sInstance = new KDKTClassroomIMObservable();
    /**
     * Copy-on-write, so observers may register or leave while a message is being relayed.
     */
    private final List<IClassroomIMListener> mObservers = new CopyOnWriteArrayList<>();

    public static KDKTClassroomIMObservable getInstance() {
        return sInstance;
    }

    public void addObserver(IClassroomIMListener observer) {
        // Adding the same observer twice has no effect.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void deleteObserver(IClassroomIMListener observer) {
        mObservers.remove(observer);
    }

    @Override
    public void onRecvTextMsg(int type, String fromId, String text) {
        for (IClassroomIMListener observer : mObservers) {
            observer.onRecvTextMsg(type, fromId, text);
        }
    }

    @Override
    public void onRecvCustomMsg(int type, String fromId, byte[] data) {
        // The same byte array goes to every observer, so changes one observer makes to it are seen
        // by those after it.
        for (IClassroomIMListener observer : mObservers) {
            observer.onRecvCustomMsg(type, fromId, data);
        }
    }

    @Override
    public void onRecvMessage(TIMMessage message) {
        for (IClassroomIMListener observer : mObservers) {
            observer.onRecvMessage(message);
        }
    }
}
