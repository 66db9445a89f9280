/*
 * The device's network state.
 */
package com.iflytek.icola.lib_base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /**
     * Goes through the application context, so an Activity can be passed without being kept. A
     * missing ConnectivityManager gives null, which both callers treat as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接类型：ConnectivityManager.TYPE_MOBILE(0)、TYPE_WIFI(1)...，未连接为 -1
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is not yet connected also answers -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
