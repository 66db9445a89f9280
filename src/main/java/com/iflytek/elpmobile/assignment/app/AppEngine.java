/*
 * Lazily builds and caches shared managers keyed by a byte id, and hands them to other modules.
 * The singleton is created on the first getInstance call through a holder interface. setContext
 * must run before id 1 or 2 is first requested, because those managers are built from the stored
 * context. getNetworkManager and getCoreManager are typed shortcuts over getManager.
 */
package com.iflytek.elpmobile.assignment.app;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.elpmobile.assignment.db.DBManager;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.manager.BaseManager;

/**
 * 封装包括网络、磁盘管理在内的一系列
 * 可复用的高层管理器，开放能力给其它业务模块使用
 */
public final class AppEngine {
    public static final String TAG = AppEngine.class.getSimpleName();

    private static AppEngine INSTANCE;

    /**
     * Cache of managers already built, keyed by id. An entry is filled on the first request and
     * reused after that.
     */
    private SparseArray<BaseManager> managers;

    private Context context;

    private AppEngine() {
        managers = new SparseArray<BaseManager>();
    }

    public static AppEngine getInstance() {
        return AppEngineHolder.INSTANCE;
    }

    /**
     * Interface fields are implicitly static final, so INSTANCE is created once, when the holder
     * is first touched. JVM class initialization makes that creation thread-safe.
     */
    private interface AppEngineHolder {
        AppEngine INSTANCE = new AppEngine();
    }

    public BaseManager getManager(byte managerId) {
        BaseManager manager = null;
        manager = managers.get(managerId);
        if (manager == null) {
            // 0：核心管理器，1：网络管理器，2：数据库管理器
            switch (managerId) {
                case 1:
                    manager = new NetworkManager(context);
                    break;
                case 0:
                    manager = AppController.getInstance().getFrameworkManager();
                    break;
                case 2:
                    // context.getApplicationContext() throws NullPointerException if setContext
                    // has not run yet.
                    manager = DBManager.getInstance(context.getApplicationContext());
                    break;
                default:
                    break;
            }
            // For an unknown id, manager stays null and null is stored, so the next call misses
            // again and also returns null.
            managers.put(managerId, manager);
        }
        return manager;
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }

    public FrameworkManager getCoreManager() {
        return (FrameworkManager) getManager((byte) 0);
    }

    public void setContext(Context cxt) {
        this.context = cxt;
    }
}
