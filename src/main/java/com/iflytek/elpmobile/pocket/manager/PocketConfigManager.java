/*
 * Keeps the latest container configuration fetched from the server in one shared instance. refresh
 * starts an asynchronous request, and the getters read whatever has been parsed so far, returning
 * null or false until a response arrives.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.model.ActivityConfig;

/**
 * 口袋课堂的容器配置：课程介绍页、活动入口、课程包标签等，由服务端下发
 */
public class PocketConfigManager {

    /**
     * Gson fills these public fields from the response JSON by their field names.
     */
    public static class ConfigInfo {
        public Introduce introduce;
        public ActivityConfig activity;
        public boolean showCoursePackageTab;
    }

    public static class Introduce {
        public String url;
    }

    private static final PocketConfigManager INSTANCE = new PocketConfigManager();

    private ConfigInfo configInfo;

    private PocketConfigManager() {
    }

    public static PocketConfigManager getInstance() {
        return INSTANCE;
    }

    /** 从服务端取配置 */
    public void refresh(Context context) {
        AppContext.getInstance().getNetworkManager().getContainerConfig(context, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Only a successful parse replaces configInfo; a parse error or a failed
                    // request keeps the earlier value, which may still be null.
                    configInfo = new Gson().fromJson(String.valueOf(result), ConfigInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
            }
        });
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    /**
     * Returns null until the first successful refresh, and also when the config carries no
     * activity.
     */
    public ActivityConfig getActivityConfig() {
        return configInfo == null ? null : configInfo.activity;
    }

    /**
     * False both before any config arrives and when the server sends false.
     */
    public boolean needShowCoursePackageTab() {
        return configInfo != null && configInfo.showCoursePackageTab;
    }
}
