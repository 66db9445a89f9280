/*
 * Keeps one shared list of receiver objects and hands a Message to those that match a class filter
 * by calling their public onMessage(Message) through reflection. Activities join and leave the
 * list through lifecycle callbacks once attach has run; any other object must call register and
 * unregister itself. Delivery always runs on the main thread, and calls from other threads are
 * reposted there. The list is copied under the lock, so receivers can register or unregister while
 * a message is being handed out.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 口袋课堂模块内的消息分发：把Message交给指定类（或全部）仍存活的页面、Fragment的onMessage(Message)。
 * Activity在创建时自动登记，Fragment由BaseFragment在创建和销毁时登记和注销。
 */
public class MessageDispatcher {

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    /**
     * Guarded by this object's lock; equals decides both duplicates and removal.
     */
    private final List<Object> receivers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean attached;

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    /** 跟踪应用内Activity的创建和销毁 */
    public synchronized void attach(Application application) {
        // The flag makes repeated attach calls register the lifecycle callbacks only once.
        if (attached) {
            return;
        }
        attached = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                register(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Without this, destroyed activities would stay in the list and keep receiving
                // messages.
                unregister(activity);
            }
        });
    }

    public synchronized void register(Object receiver) {
        // Registering the same object twice leaves one entry, so it is called once per message.
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    /** 发给target类的全部存活实例 */
    public void sendMessage(Class<?> target, Message msg) {
        deliver(target, msg);
    }

    /** 发给全部登记者 */
    public void sendMessage(Message msg) {
        deliver(null, msg);
    }

    public void sendMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        deliver(null, msg);
    }

    private void deliver(final Class<?> target, final Message msg) {
        // Off the main thread, the same call is reposted to the main looper and returns at once,
        // so the sender does not wait for receivers.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(target, msg);
                }
            });
            return;
        }
        List<Object> copy;
        synchronized (this) {
            // Delivering from a snapshot lets onMessage register or unregister without changing
            // the list being iterated.
            copy = new ArrayList<>(receivers);
        }
        for (Object receiver : copy) {
            // isInstance also matches subclasses of target; a null target matches every receiver.
            if (target == null || target.isInstance(receiver)) {
                invoke(receiver, msg);
            }
        }
    }

    private static void invoke(Object receiver, Message msg) {
        try {
            // getMethod sees only public methods, inherited ones included, so a receiver whose
            // onMessage is not public is skipped like one that has none.
            Method method = receiver.getClass().getMethod("onMessage", Message.class);
            method.invoke(receiver, msg);
        } catch (NoSuchMethodException e) {
            // 该对象不接收消息
        } catch (Exception e) {
            // Any other failure, including an exception thrown inside onMessage, is rethrown
            // unchecked and stops delivery to the remaining receivers.
            throw new RuntimeException(e);
        }
    }
}
