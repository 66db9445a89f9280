/*
 * A HandlerThread whose Handler is created lazily by the first getHandler call after the thread is
 * alive, using its looper and the given callback. postDelayed silently drops tasks when there is
 * no handler. quit clears the handler and its pending work under the same lock before stopping the
 * looper, so later getHandler calls return null.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 班级聊天后台线程：消息交给构造时给出的 Handler.Callback 处理
 */
public class ChatHandlerThread extends HandlerThread {

    private final Handler.Callback callback;
    private Handler handler;

    public ChatHandlerThread(String name, Handler.Callback callback) {
        super(name);
        this.callback = callback;
    }

    /** 线程启动后可用；退出后为 null */
    public synchronized Handler getHandler() {
        // isAlive guards getLooper: before start there is no looper, and null is returned. After
        // quit the thread may still be alive, so a new handler could be made here.
        if (handler == null && isAlive()) {
            handler = new Handler(getLooper(), callback);
        }
        return handler;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        Handler h = getHandler();
        if (h != null) {
            h.postDelayed(task, delayMillis);
        }
    }

    @Override
    public boolean quit() {
        synchronized (this) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
        return super.quit();
    }
}
