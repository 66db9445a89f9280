package com.iflytek.elpmobile.framework.utils;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;

/**
 * Start-up work that needs the app's folder: the download folders are placed in it.
 */
public class CommonUtils {

    /** Runs after AppInfo.init. */
    public static void init() {
        StorageUtils.downloadPath = AppInfo.APP_PATH + "/download/";
        StorageUtils.LIB_DIR = AppInfo.APP_PATH + "/lib/";
        new File(StorageUtils.downloadPath).mkdirs();
        new File(StorageUtils.LIB_DIR).mkdirs();
    }
}
