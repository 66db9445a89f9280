/*
 * Holds one lazily created request manager for the correcting code, built from the application
 * that the app controller supplies. getNetworkManager creates it on first use, so callers need not
 * call init first.
 */
package com.iflytek.elpmobile.correcting.net;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;

/**
 * 批改插件的网络：第一次用到时建好请求管理器，拍照批改的提交都走它
 */
public class NetworkInitializer {

    /** 提交拍照作答的批改 */
    public static final String SUBMIT_PHOTO_URL = "http://marking.example/automarkingstudent/app/photoMarking/submit";
    /** 批改结果页 */
    public static final String SITUATION_URL = "http://marking.example/automarkingstudent/app/photoMarking/situation";

    private static BaseNetworkManager networkManager;

    /**
     * Synchronized so two threads cannot each build a manager on first use.
     */
    public static synchronized void init() {
        if (networkManager == null) {
            networkManager = new BaseNetworkManager(AppController.getInstance().getApplication());
        }
    }

    public static BaseNetworkManager getNetworkManager() {
        init();
        return networkManager;
    }
}
