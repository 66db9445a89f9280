package com.iflytek.elpmobile.framework.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.elpmobile.framework.message.MessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens in the order they were opened and carries framework messages to
 * them: {@link #sendMessage(Class, Message)} hands a message to every open screen of one class,
 * {@link #sendMessage(Message)} to every open screen. A screen takes part by implementing
 * {@link MessageHandler} (every BaseActivity does) and registering itself while it lives.
 */
public class FrameworkManager implements BaseManager {

    private final List<Activity> activities = new ArrayList<Activity>();
    private Activity currentActivity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public synchronized void onActivityCreated(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
        currentActivity = activity;
    }

    public synchronized void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /** The screen in front, or null when none is open. */
    public synchronized Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The open screen of the given class, the latest opened, or null. */
    public synchronized MessageHandler findHandler(Class<?> target) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (target.isInstance(activity) && activity instanceof MessageHandler) {
                return (MessageHandler) activity;
            }
        }
        return null;
    }

    /** Hands the message to every open screen of the given class. */
    public void sendMessage(Class<?> target, Message message) {
        deliver(target, message);
    }

    /** Hands the message to every open screen. */
    public void sendMessage(Message message) {
        deliver(null, message);
    }

    private void deliver(final Class<?> target, final Message message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final Message copy = Message.obtain(message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(target, copy);
                }
            });
            return;
        }
        for (Activity activity : snapshot()) {
            if ((target == null || target.isInstance(activity)) && activity instanceof MessageHandler) {
                ((MessageHandler) activity).onMessage(message);
            }
        }
    }

    /** Finishes every open screen of the given class. */
    public void finishActivity(Class<?> target) {
        for (Activity activity : snapshot()) {
            if (target.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    /** Finishes every open screen but those of the given class. */
    public void finishAllExcept(Class<?> keep) {
        for (Activity activity : snapshot()) {
            if (!keep.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    /** Finishes the screens opened after the latest one of the given class, so that it is in front. */
    public void bringToFront(Class<?> target) {
        List<Activity> open = snapshot();
        int index = -1;
        for (int i = open.size() - 1; i >= 0; i--) {
            if (target.isInstance(open.get(i))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        for (int i = open.size() - 1; i > index; i--) {
            open.get(i).finish();
        }
    }

    public void finishAll() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<Activity>(activities);
    }
}
