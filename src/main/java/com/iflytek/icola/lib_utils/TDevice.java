/*
 * Device and app facts read from the context given once at start (initTDevice).
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class TDevice {

    /**
     * packageInfo, getVersionCode, getVersionName and getScreenWidth read this field, so
     * initTDevice must run before any of them.
     */
    private static Context sContext;

    public static void initTDevice(Context context) {
        // The application context is kept instead of the one passed in, so this static field does
        // not hold the caller's activity.
        sContext = context.getApplicationContext();
    }

    private static PackageInfo packageInfo() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null when the package is not found. getVersionCode turns that into 0, and
            // getVersionName turns it into "".
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        // Uses the context it is given, so it works without initTDevice.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPhoneType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSDK() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static int getScreenWidth() {
        return sContext.getResources().getDisplayMetrics().widthPixels;
    }
}
