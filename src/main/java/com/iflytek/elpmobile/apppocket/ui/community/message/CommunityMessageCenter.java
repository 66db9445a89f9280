/*
 * Process-wide singleton that hands android Message objects to registered listeners on the main
 * thread. Listeners register with addListener and unregister with removeListener. postMessage can
 * be called from any thread: it copies the message, posts a runnable to the main looper, and that
 * runnable gives the copy to every listener registered when it runs.
 */
package com.iflytek.elpmobile.apppocket.ui.community.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区内的消息中心：收藏、点赞等状态变化投递给登记的界面（主线程）
 */
public class CommunityMessageCenter {

    public interface MessageListener {
        void onMessage(Message msg);
    }

    private static CommunityMessageCenter instance;
    /**
     * Duplicates are rejected in addListener, so a listener added twice still gets each message
     * once.
     */
    private final List<MessageListener> listeners = new ArrayList<MessageListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized CommunityMessageCenter getInstance() {
        if (instance == null) {
            instance = new CommunityMessageCenter();
        }
        return instance;
    }

    public void addListener(MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void postMessage(Message msg) {
        // A copy is taken so later changes to the caller's Message do not alter what listeners
        // receive.
        final Message copy = Message.obtain(msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a snapshot, so a listener that removes itself inside onMessage
                // does not break the loop with a ConcurrentModificationException.
                for (MessageListener listener : new ArrayList<MessageListener>(listeners)) {
                    listener.onMessage(copy);
                }
            }
        });
    }
}
