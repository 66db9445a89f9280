/*
 * Stand-in for the iFlytek MSC SDK's push state (shortened name "am"): keeps the application
 * context and the registered app id and key. No push service is reached.
 */
package com.iflytek.cloud.thirdparty;

import android.content.Context;

public final class am {
    private static Context context;
    private static String appId;
    private static String appKey;

    private am() {
    }

    public static void a(Context c) {
        if (c != null) {
            context = c.getApplicationContext();
        }
    }

    public static void a(Context c, String id, String key) {
        a(c);
        appId = id;
        appKey = key;
    }
}
