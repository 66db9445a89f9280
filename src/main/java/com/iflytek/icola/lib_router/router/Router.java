/*
 * Loads the app's components by class name, so that modules need not know each other at compile
 * time: each is created once and its onCreate run. A name that is not in the app is logged and
 * skipped.
 */
package com.iflytek.icola.lib_router.router;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Router {

    private static final String TAG = "Router";

    private static final Map<String, IApplicationLike> COMPONENTS = new HashMap<>();

    public static synchronized void registerComponent(String className) {
        if (COMPONENTS.containsKey(className)) {
            return;
        }
        try {
            IApplicationLike component = (IApplicationLike) Class.forName(className).newInstance();
            component.onCreate();
            COMPONENTS.put(className, component);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
            Log.e(TAG, "can't register component " + className, e);
        }
    }
}
