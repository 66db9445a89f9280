/*
 * Process-wide holder of one NetworkManager and of the application context that init passes to
 * OSUtils and AppInfo. getInstance creates it lazily, and init should run before dependent code.
 * destroy cancels every pending request and clears the instance, so the next getInstance builds a
 * fresh manager.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;

public class KdktSdkPluginManager {
    private static volatile KdktSdkPluginManager sInstance;

    private Context mApplication;
    private NetworkManager mNetworkManager;

    public static KdktSdkPluginManager getInstance() {
        if (sInstance == null) {
            synchronized (KdktSdkPluginManager.class) {
                if (sInstance == null) {
                    sInstance = new KdktSdkPluginManager();
                }
            }
        }
        return sInstance;
    }

    private KdktSdkPluginManager() {
        this.mNetworkManager = new NetworkManager();
    }

    public void init(Context context) {
        // context must be non-null. Storing the application context, not an Activity, keeps the
        // singleton from holding a short-lived context.
        mApplication = context instanceof Application ? context : context.getApplicationContext();
        OSUtils.initOs(mApplication);
        AppInfo.init(mApplication);
    }

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    public void destroy() {
        this.mNetworkManager.cancelAll();
        this.mApplication = null;
        sInstance = null;
    }

}
