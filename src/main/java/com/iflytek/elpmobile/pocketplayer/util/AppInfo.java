/*
 * Collects app and device details into static strings once init has run: package name, version
 * name, Android ID, Wi-Fi MAC, OS release and model. Each field starts as an empty string, and the
 * fields that are checked become empty when they cannot be read instead of null.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 应用与设备信息，随请求头发给直播平台
 */
public class AppInfo {
    public static String DEVICEID = "";
    public static String APP_VERSION_NAME = "";
    public static String MOBILE_MAC = "";
    public static String APP_PACKAGE_NAME = "";
    public static String SYSTEM_VERSION = "";
    public static String PHONE_MODEL = "";

    public static void init(Context context) {
        APP_PACKAGE_NAME = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(APP_PACKAGE_NAME, 0);
            // A failed lookup and a missing versionName both give an empty string.
            APP_VERSION_NAME = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            APP_VERSION_NAME = "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        DEVICEID = androidId == null ? "" : androidId;
        MOBILE_MAC = readMac();
        SYSTEM_VERSION = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        PHONE_MODEL = Build.MODEL == null ? "" : Build.MODEL;
    }

    private static String readMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only the interface named wlan0 that has a hardware address counts; the others
                // are skipped.
                if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two uppercase hex digits, joined by colons, e.g. bytes
                        // 0x0A and 0xFF give 0A:FF.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when there is no wlan0 address or when enumeration throws.
        return "";
    }
}
