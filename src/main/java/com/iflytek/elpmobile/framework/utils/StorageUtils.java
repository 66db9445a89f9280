package com.iflytek.elpmobile.framework.utils;

import android.os.Environment;

import com.iflytek.elpmobile.framework.core.AppInfo;

/**
 * Where downloads go.
 */
public class StorageUtils {

    /** The folder for downloaded files. */
    public static String downloadPath = AppInfo.APP_PATH + "/download/";
    /** The folder for downloaded native libraries. */
    public static String LIB_DIR = AppInfo.APP_PATH + "/lib/";

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
