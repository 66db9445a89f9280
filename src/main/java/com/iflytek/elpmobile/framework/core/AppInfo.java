package com.iflytek.elpmobile.framework.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * Facts about the installed app and the device, read once by {@link #init(Context)} and sent with
 * every request.
 */
public class AppInfo {

    /** Channel numbers of the partner builds that change a few screens. */
    public static final String ZHIKE_CHANNEL_NO = "11000101";
    public static final String HG_CHANNEL_NO = "11000201";

    /** The JS functions a page names to receive a renewed token, for a parent and a student. */
    public static final String CALL_TOKEN_UPDATE_PARENT = "updateParentToken";
    public static final String CALL_TOKEN_UPDATE_STUDENT = "updateStudentToken";

    public static String APP_PACKAGE_NAME = "";
    public static String APP_VERSION_NAME = "";
    public static int APP_VERSION_CODE;
    public static String CHANNEL_NO = "";
    /** The app code sent as a header; when empty the native one is asked for. */
    public static String APP_PWD = "";
    public static String DEVICEID = "";
    public static String MOBILE_MAC = "";
    public static String SYSTEM_VERSION = "";
    public static String PHONE_MODEL = "";
    /** The app's own folder (downloads, caches, logs). */
    public static String APP_PATH = "";

    public static void init(Context context) {
        APP_PACKAGE_NAME = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(APP_PACKAGE_NAME, 0);
            APP_VERSION_NAME = info.versionName == null ? "" : info.versionName;
            APP_VERSION_CODE = info.versionCode;
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(APP_PACKAGE_NAME,
                    PackageManager.GET_META_DATA);
            if (app.metaData != null && app.metaData.get("CHANNEL_NO") != null) {
                CHANNEL_NO = String.valueOf(app.metaData.get("CHANNEL_NO"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        DEVICEID = androidId == null ? Build.SERIAL : androidId;
        SYSTEM_VERSION = Build.VERSION.RELEASE;
        PHONE_MODEL = Build.MODEL;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        APP_PATH = dir.getAbsolutePath();
    }

    public static boolean isZhiKeChannel() {
        return ZHIKE_CHANNEL_NO.equals(CHANNEL_NO);
    }

    public static boolean isHGChannel() {
        return HG_CHANNEL_NO.equals(CHANNEL_NO);
    }

    public static String getAppLogPath() {
        return APP_PATH + "/log/";
    }

    public static String getAppTempPath() {
        String path = APP_PATH + "/temp/";
        new File(path).mkdirs();
        return path;
    }

    public static long getCurrTime() {
        return System.currentTimeMillis();
    }
}
