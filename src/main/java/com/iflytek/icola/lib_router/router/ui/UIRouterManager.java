/*
 * Opens screens by URI (scheme://host/path?query) through the routers the components registered;
 * the first router that serves the URI opens it. A URI nobody serves opens nothing and answers
 * false.
 */
package com.iflytek.icola.lib_router.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UIRouterManager {

    private static final String TAG = "UIRouterManager";

    private static final UIRouterManager INSTANCE = new UIRouterManager();

    private final List<IComponentRouter> mRouters = new ArrayList<>();

    public static UIRouterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerUI(IComponentRouter router) {
        if (!mRouters.contains(router)) {
            mRouters.add(router);
        }
    }

    public boolean openUri(Context context, String url, Bundle bundle) {
        Uri uri = Uri.parse(url);
        for (IComponentRouter router : new ArrayList<>(mRouters)) {
            if (router.verifyUri(uri) && router.openUri(context, uri, bundle)) {
                return true;
            }
        }
        Log.w(TAG, "no route for " + url);
        return false;
    }
}
