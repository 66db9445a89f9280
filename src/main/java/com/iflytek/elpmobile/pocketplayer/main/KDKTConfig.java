/*
 * Holds module-wide state. init stores the Application and the whiteboard test flag and starts the
 * plugin manager, release destroys that manager, and initTicSDK later starts TIC and the board
 * with the stored values.
 */
package com.iflytek.elpmobile.pocketplayer.main;

import android.app.Application;

import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.tencent.boardsdk.BoardSDK;
import com.tencent.ticsdk.TICManager;

/**
 * 空中课堂（KDKT）模块的全局配置：应用启动时 init，退出时 release；
 * 登录直播平台拿到 sdkAppId 后再初始化 TIC（连同白板）
 */
public class KDKTConfig {

    /**
     * 题目 HTML 的展示控件（宿主提供，需有 Context 构造方法和 setHtmlText(String)），找不到时按图片展示
     */
    private static final String HTML_CLASS = "com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView";

    private static Application sApplication;
    private static boolean sTestEnv;

    /**
     * @param testEnv 是否使用白板测试环境
     */
    public static void init(Application application, boolean testEnv) {
        sApplication = application;
        sTestEnv = testEnv;
        KdktSdkPluginManager.getInstance().init(application);
    }

    public static void release() {
        KdktSdkPluginManager.getInstance().destroy();
    }

    public static void initTicSDK(int sdkAppId) {
        // Uses the Application saved by init, so init must run first.
        TICManager.getInstance().init(sApplication, sdkAppId);
        BoardSDK.getInstance().enableTestEnv(sTestEnv);
    }

    public static Class<?> getHtmlClass() {
        try {
            // Looked up by name on each call, so the host may or may not include the class; null
            // tells callers to fall back to images.
            return Class.forName(HTML_CLASS);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
