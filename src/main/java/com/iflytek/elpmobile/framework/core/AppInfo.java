package com.iflytek.elpmobile.framework.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the installed app and the device, read once by {@link #init(Context)} and sent with
 * every request.
 */
public class AppInfo {

    public static String APP_PACKAGE_NAME = "";
    public static String APP_VERSION_NAME = "";
    public static int APP_VERSION_CODE;
    public static String CHANNEL_NO = "";
    /** The app code sent as a header; when empty the native one is asked for. */
    public static String APP_PWD = "";
    public static String DEVICEID = "";
    public static String MOBILE_MAC = "";

    public static void init(Context context) {
        APP_PACKAGE_NAME = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(APP_PACKAGE_NAME, 0);
            APP_VERSION_NAME = info.versionName == null ? "" : info.versionName;
            APP_VERSION_CODE = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        DEVICEID = androidId == null ? Build.SERIAL : androidId;
    }
}
