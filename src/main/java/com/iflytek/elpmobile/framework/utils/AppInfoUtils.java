package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.elpmobile.framework.core.AppInfo;

/**
 * The installed app's version, channel and how this start relates to the last one.
 */
public class AppInfoUtils {

    /** First start ever. */
    public static final int START_FIRST = 0;
    /** First start after an update from an older version. */
    public static final int START_UPGRADE = 1;
    /** First start after a version change that is not an update (a downgrade). */
    public static final int START_OTHER_VERSION = 2;
    /** A start of the same version as last time. */
    public static final int START_NORMAL = 3;

    private static final String KEY_VERSION_CODE = "key_learn_version_code";

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getChannelCode(Context context) {
        return AppInfo.CHANNEL_NO;
    }

    /** How this start relates to the version that ran last (kept in the preferences). */
    public static int startWay(Context context) {
        int last = PreferenceUtils.getInt(KEY_VERSION_CODE, -1);
        int current = getVersionCode(context);
        if (last == -1) {
            return START_FIRST;
        } else if (last < current) {
            return START_UPGRADE;
        } else if (last > current) {
            return START_OTHER_VERSION;
        }
        return START_NORMAL;
    }
}
