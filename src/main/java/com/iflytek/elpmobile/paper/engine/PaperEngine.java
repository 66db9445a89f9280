/*
 * Process-wide singleton that hands out the paper module's managers by byte type, building each
 * on first request: 0 the framework manager (activities and messages), 1 the paper
 * NetworkManager, 2 the paper DBManager. getNetworkManager is the typed shortcut for type 1.
 * PaperEnginePlugin must have stored the application context before the first lookup.
 */
package com.iflytek.elpmobile.paper.engine;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.manager.BaseManager;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 引擎类,单例模式
 */
public final class PaperEngine {

    public static final String ENGINE_NAME = "PaperEngine";

    private static PaperEngine instance;

    private final Map<Byte, BaseManager> managers = new HashMap<Byte, BaseManager>();

    private PaperEngine() {
    }

    public static synchronized PaperEngine getInstance() {
        if (instance == null) {
            instance = new PaperEngine();
        }
        return instance;
    }

    /**
     * 根据类型得到一个manager实例
     *
     * @param type manager的类型
     */
    public synchronized BaseManager getManager(byte type) {
        BaseManager manager = managers.get(type);
        if (manager == null) {
            switch (type) {
                // 应用控制
                case 0:
                    manager = AppController.getInstance().getFrameworkManager();
                    break;
                // 网络
                case 1:
                    manager = new NetworkManager(PaperEnginePlugin.getAppContext());
                    break;
                // 数据库
                case 2:
                    manager = DBManager.getInstance(PaperEnginePlugin.getAppContext());
                    break;
                default:
                    break;
            }
            managers.put(type, manager);
        }
        return manager;
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }
}
