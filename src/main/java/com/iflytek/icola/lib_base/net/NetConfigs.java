/*
 * The addresses the network layer uses, set once at start by the Application (or the plugin that
 * hosts the student module): the homework service's base URL and the paths of its submit and
 * resource calls, and the API gateway's address, key, app id and stage.
 */
package com.iflytek.icola.lib_base.net;

import android.net.Uri;

public class NetConfigs {

    public static String BASE_URL = "";
    /** 提交作业 */
    public static String SUBMIT_HOMEWORK = "";
    /** 订正保存 */
    public static String CORRECT_SAVE = "";
    /** 保存作业资源 */
    public static String SAVE_HOME_RESOURCE = "";
    /** 保存原图资源 */
    public static String SAVE_ORIGIN_RESOURCE = "";

    public static String NET_GATE_URL = "";
    public static String NET_GATE_SCHEME = "https";
    public static String NET_GATE_HOST = "";
    public static String NET_GATE_SECRET_KEY = "";
    public static String NET_GATE_APPID = "";
    public static String NET_GATE_STAGE = "";

    public static void initUrl(String baseUrl, String submitHomework, String correctSave, String saveHomeResource) {
        BASE_URL = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        SUBMIT_HOMEWORK = submitHomework;
        CORRECT_SAVE = correctSave;
        SAVE_HOME_RESOURCE = saveHomeResource;
    }

    public static void initUrl(String baseUrl, String submitHomework, String correctSave, String saveHomeResource,
                               String saveOriginResource) {
        initUrl(baseUrl, submitHomework, correctSave, saveHomeResource);
        SAVE_ORIGIN_RESOURCE = saveOriginResource;
    }

    public static void initNetGate(String url, String secretKey, String appId, String stage) {
        NET_GATE_URL = url;
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null) {
            NET_GATE_SCHEME = uri.getScheme();
        }
        NET_GATE_HOST = uri.getHost() == null ? "" : uri.getHost();
        NET_GATE_SECRET_KEY = secretKey;
        NET_GATE_APPID = appId;
        NET_GATE_STAGE = stage;
    }
}
