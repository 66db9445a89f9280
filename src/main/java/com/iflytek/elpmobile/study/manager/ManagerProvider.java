/*
 * Hands out managers by a one-byte type code, creating each one on first request. Each manager is
 * cached per provider, so later calls with the same code return the same object.
 */
package com.iflytek.elpmobile.study.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.manager.BaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：manager提供器
 */
public class ManagerProvider {

    /**
     * Keyed by the type code; each provider instance has its own map.
     */
    private transient Map<Byte, BaseManager> managers = null;

    /*******************************************
     * 功能：　　构造函数
     * 参数：　　无
     *******************************************/
    public ManagerProvider() {
        managers = new HashMap<Byte, BaseManager>();
    }

    /*******************************************
     * 功能：　　获得manager对象
     * 参数：　　type manager类型
     * 返回:　　Manager
     *******************************************/
    public BaseManager getManager(Context context, byte type) {
        // The byte is boxed to a Byte key for the lookup.
        BaseManager manager = managers.get(type);
        if(manager == null) {
            switch (type) {
                // 网络
                case 1:
                    // Built with the first caller's context; later callers get this same instance
                    // whatever context they pass.
                    manager = new NetworkManager(context);
                    break;
                // 数据库
                case 2:
                    // Passes the application context rather than the caller's.
                    manager = DBManager.getInstance(context.getApplicationContext());
                    break;
                // 应用控制
                case 0:
                    manager = AppController.getInstance().getFrameworkManager();
                    break;
                default:
                    break;
            }
            // An unknown code leaves manager null, and that null is stored. Such codes therefore
            // return null on every call.
            managers.put(type, manager);
        }
        return manager;
    }
}
