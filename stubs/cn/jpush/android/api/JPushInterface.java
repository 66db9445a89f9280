/*
 * Stand-in for the JPush SDK's JPushInterface (old cn.jpush.android.api API): no push service is
 * reached. init and setDebugMode only record their state; the action and extra names are the ones
 * the SDK broadcasts a custom message under.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean debug;
    private static boolean initialized;

    public static void init(Context context) {
        initialized = context != null;
    }

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }
}
