package com.iflytek.app_student.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Puts a screen that has @Subscribe methods on the default EventBus while it lives. Safe to call
 * twice: a screen already registered (by a base class, say) is left as it is.
 */
public final class EventBusUtil {

    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
