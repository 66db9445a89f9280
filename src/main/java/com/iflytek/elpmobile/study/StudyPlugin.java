/*
 * Plugin entry point whose activate registers a StudyNavigator with the PluginManager under proxy
 * id 3. It then stores the application context in a static field and creates the app directory and
 * its err_note_images subdirectory. Other classes read the stored context and directory paths
 * statically, so these stay null until activate has run.
 */
package com.iflytek.elpmobile.study;

import android.app.Application;
import android.content.Context;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.plugactivator.IPlugin;
import com.iflytek.elpmobile.framework.plugactivator.PluginManager;
import com.iflytek.elpmobile.framework.proxy.study.BackProxy;

import java.io.File;

public class StudyPlugin implements IPlugin {

    private static Context appContext;

    /**
     * Set by createDirectories to the app path plus /err_note_images, and null before activate.
     */
    public static String errorImageDir = null;
    public static String appDir = null;

    protected void initialize(Context context) {
        setAppContext(context);

        setupDirectories();
    }

    private void createDirectories() {
        appDir = AppInfo.APP_PATH;
        File file = new File(appDir);
        // Directories are created only when missing, so a repeat start leaves existing contents
        // alone.
        if ((file != null) & (!file.exists())) {
            file.mkdirs();
        }

        errorImageDir = appDir + "/err_note_images";
        File imgDir = new File(errorImageDir);
        if ((imgDir != null) & (!imgDir.exists())) {
            imgDir.mkdirs();
        }
    }

    private void setupDirectories() {
        createDirectories();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        StudyPlugin.appContext = appContext;
    }

    @Override
    public void deactivate() {

    }

    @Override
    public boolean activate(Application application) {
        BackProxy backProxy = new StudyNavigator();
        PluginManager.getInstance().registerProxy(3, backProxy);
        initialize(application);
        return true;
    }
}
