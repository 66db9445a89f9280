/*
 * Stand-in for the JPush SDK's JPushInterface (old cn.jpush.android.api API): no push service is
 * reached, so init and setDebugMode have nothing to set up. The action and extra names are the ones
 * the SDK broadcasts a custom message under.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean enabled) {
    }
}
