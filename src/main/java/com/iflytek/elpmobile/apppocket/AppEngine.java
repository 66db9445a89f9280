/*
 * Holds one lazily created AppEngine that hands out managers by a byte type code, building each on
 * first request and caching it in a map. Types 0 to 3 give the framework, network, DB and app
 * managers, and the typed getters just cast the cached result. The context stored during app setup
 * is handed to the network and DB managers when they are built, and is the fallback when no
 * Activity is current.
 */
package com.iflytek.elpmobile.apppocket;

import android.app.Activity;
import android.content.Context;

import com.iflytek.elpmobile.apppocket.manager.AppManager;
import com.iflytek.elpmobile.apppocket.manager.DBManager;
import com.iflytek.elpmobile.apppocket.manager.NetworkManager;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.manager.BaseManager;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * APP引擎<br/>
 */
public final class AppEngine {

    private volatile static AppEngine instance;

    public static final String ENGINE_NAME = "AppEngine";

    /**
     * Filled only by getManager and never cleared, so each manager is built once per engine.
     */
    private Map<Byte, BaseManager> managers = null;

    private Context context;

    public AppEngine() {
        managers = new HashMap<Byte, BaseManager>();
    }

    public synchronized static AppEngine getInstance() {
        if (instance == null) {
            synchronized (AppEngine.class) {
                if (instance == null) {
                    instance = new AppEngine();
                }
            }
        }
        return instance;
    }

    public synchronized BaseManager getManager(Byte managerType) {
        BaseManager manager = managers.get(managerType);
        // A null type throws NullPointerException when the switch unboxes it; a type outside 0 to
        // 3 leaves manager null, and that null is cached and returned.
        if (manager == null) {
            switch (managerType) {
                case 0: {
                    manager = AppController.getInstance().getFrameworkManager();
                    break;
                }
                case 1: {
                    // Takes the context as it is at first request; a later setContext does not
                    // change an already built manager.
                    manager = new NetworkManager(context);
                    break;
                }
                case 2: {
                    manager = new DBManager(context);
                    break;
                }
                case 3: {
                    manager = new AppManager();
                    break;
                }
                default: {
                }
            }
            managers.put(managerType, manager);
        }
        return manager;
    }

    public FrameworkManager getFrameworkManager() {
        return (FrameworkManager) getManager(Byte.valueOf((byte) 0));
    }

    public DBManager getDBManager() {
        return (DBManager) getManager(Byte.valueOf((byte) 2));
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager(Byte.valueOf((byte) 1));
    }

    public AppManager getAppManager() {
        return (AppManager) getManager(Byte.valueOf((byte) 3));
    }

    public Context getContext() {
        // The current Activity wins; the stored context is returned only when no Activity is
        // current.
        Context context = AppController.getInstance().getFrameworkManager().getCurrentActivity();
        return context == null ? this.context : context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置平台是否开启<br/>
     *
     * @param pEnable
     */
    public void setCoreEnabled(boolean pEnable) {
        AppController.getInstance().setCoreEnabled(pEnable);
    }

}
