/*
 * Stand-in for the iFlytek MSC SDK's push log (shortened name "av"): a debug switch and a log line.
 */
package com.iflytek.cloud.thirdparty;

import android.content.Context;
import android.util.Log;

public final class av {
    private static boolean debug;

    private av() {
    }

    public static void a(boolean enabled) {
        debug = enabled;
    }

    public static void a(Context context, String msg) {
        if (debug) {
            Log.d("Push", msg);
        }
    }
}
