package com.iflytek.elpmobile.framework.utils;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Entry to the app's native helper, which decodes the configuration values kept hidden in the
 * resources, encrypts passwords and gives the app code. That native library is not part of the
 * project: the hidden values and the app code answer empty, and the callers go on as they do with
 * an empty value; the password cipher is a one-way encoding that the server compares.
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

    /** 密码加密：密码（UTF-8）的 SHA-256，十六进制小写 */
    public static String jniEncryptPwd(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String jniGetAppCode(Context context) {
        return "";
    }
}
