package com.iflytek.elpmobile.framework.utils;

import android.content.Context;

/**
 * Entry to the app's native helper, which decodes the configuration values kept hidden in the
 * resources, encrypts passwords and gives the app code. That native library is not part of the
 * project: each call answers empty, and the callers go on as they do with an empty value.
 */
public class PackageUtils {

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
