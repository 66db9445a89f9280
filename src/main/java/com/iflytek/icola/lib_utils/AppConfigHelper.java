/*
 * App-wide configuration: the storage root under the app's external files directory, and the
 * Basic authorization value HeaderInterceptor sends.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;

public class AppConfigHelper {

    /** Basic 认证头：客户端标识 */
    public static final String BASIC = "Basic " + Base64.encodeToString("student_app:student_app".getBytes(), Base64.NO_WRAP);

    private static final AppConfigHelper INSTANCE = new AppConfigHelper();

    private String APP_STORAGE_ROOT = "";

    public static void init(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        INSTANCE.APP_STORAGE_ROOT = root.getAbsolutePath() + File.separator;
    }

    public static AppConfigHelper getInstance() {
        return INSTANCE;
    }

    public String getAPP_STORAGE_ROOT() {
        return APP_STORAGE_ROOT;
    }
}
