package com.iflytek.elpmobile.framework.utils;

import android.content.Context;

/**
 * Entry to the app's native helper, which decodes the configuration values kept hidden in the
 * resources, encrypts passwords and gives the app code. That native library is not part of the
 * project: each call answers empty, and the callers go on as they do with an empty value.
 */
public class PackageUtils {

    private static String sPackageName;

    /** 提供全局访问 packageName：记下应用的包名 */
    public static void init(Context context) {
        sPackageName = context.getPackageName();
    }

    public static String jniDecrytoConfig(Context context, String config) {
        return "";
    }

    public static String jniEncryptPwd(String password) {
        return "";
    }

    public static String jniGetAppCode(Context context) {
        return "";
    }
}
