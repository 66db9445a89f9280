/*
 * Takes a snapshot of the app version, channel, device, system and user when the object is built,
 * and Gson turns it into JSON for the grayscale update service.
 */
package com.iflytek.elpmobile.framework.ui.update;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

/**
 * What the grayscale update service is told about this install.
 */
public class GrayscaleUpLoadInfo {

    private final String appVersion = AppInfo.APP_VERSION_NAME;
    private final int versionCode = AppInfo.APP_VERSION_CODE;
    private final String channel = AppInfo.CHANNEL_NO;
    private final String deviceId = AppInfo.DEVICEID;
    private final String osVersion = AppInfo.SYSTEM_VERSION;
    private final String phoneModel = AppInfo.PHONE_MODEL;
    private final String userId = UserManager.getInstance().getUserId();

    /**
     * Gson writes each private field under its own name; the values are the ones read at
     * construction, not at the time of this call.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
