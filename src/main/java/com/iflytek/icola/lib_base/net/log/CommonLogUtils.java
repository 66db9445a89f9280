/*
 * Reads the phone model, SDK and app version into a CommonInfo and returns it as a Gson JSON
 * string, which is prefixed to uploaded log entries.
 */
package com.iflytek.icola.lib_base.net.log;

import com.google.gson.Gson;
import com.iflytek.icola.lib_utils.TDevice;

public class CommonLogUtils {
    public static String getCommonLog() {
        CommonInfo commonInfo = new CommonInfo();
        try {
            commonInfo.phoneType = TDevice.getPhoneType();
            commonInfo.sdk = TDevice.getSDK();
            commonInfo.versionCode = TDevice.getVersionCode();
            commonInfo.versionName = TDevice.getVersionName();
        } catch (Exception e) {
            // If any lookup throws, all four fields are overwritten with fixed defaults, including
            // any that had already been read.
            commonInfo.phoneType = "获取错误";
            commonInfo.sdk = "23";
            commonInfo.versionCode = 1;
            commonInfo.versionName = "1.0.0";
        }

        return new Gson().toJson(commonInfo);
    }
}
