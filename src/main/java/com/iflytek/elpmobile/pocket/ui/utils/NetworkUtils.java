/*
 * Reports the active network's type using ConnectivityManager's constants, with TYPE_NONE when
 * there is no connection.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = ConnectivityManager.TYPE_MOBILE;
    public static final int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;

    private NetworkUtils() {
    }

    /** 当前连接的网络类型：TYPE_NONE、TYPE_MOBILE或TYPE_WIFI（其余类型按实际值返回） */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected, e.g. one still connecting, also counts as
        // TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType();
    }
}
