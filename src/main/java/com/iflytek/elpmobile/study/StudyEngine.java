/*
 * Process-wide singleton that looks up managers by byte type through a ManagerProvider, always
 * passing the plugin's application context. It adds typed shortcuts for the network manager and
 * for a context that prefers the current top activity. StudyPlugin.onCreate must therefore have
 * stored the application context before any lookup.
 */
package com.iflytek.elpmobile.study;

import android.content.Context;

import com.iflytek.elpmobile.framework.manager.BaseManager;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.study.manager.ManagerProvider;
import com.iflytek.elpmobile.study.manager.NetworkManager;

/**
 * 引擎类,单例模式
 *
 */
public final class StudyEngine {

    public static final String ENGINE_NAME = "AppEngine";

    private static StudyEngine instance;

    private ManagerProvider managers;

    private StudyEngine() {
        managers = new ManagerProvider();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized StudyEngine getInstance() {
        if (instance == null) {
            instance = new StudyEngine();
        }
        return instance;
    }

    /**
     * 根据类型得到一个manager实例
     *
     * @param type manager的类型
     */
    public BaseManager getManager(byte type) {
        return managers.getManager(StudyPlugin.getAppContext(), type);
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }

    public Context getContext() {
        Context context = ((FrameworkManager) getManager((byte) 0)).getCurrentActivity();
        return context == null ? StudyPlugin.getAppContext() : context;
    }
}
