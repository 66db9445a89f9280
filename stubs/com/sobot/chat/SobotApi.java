/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat), which is not available to this
 * build. initSobotSDK keeps the app key; startSobotChat records the session it was asked to open
 * (the SDK's chat window is not part of the build, so nothing is shown).
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static String sAppkey;
    private static Information sLastSession;

    public static void initSobotSDK(Context context, String appkey, String partnerId) {
        sAppkey = appkey;
    }

    public static void startSobotChat(Context context, Information info) {
        if (info.getAppkey() == null) {
            info.setAppkey(sAppkey);
        }
        sLastSession = info;
    }

    public static Information getLastSession() {
        return sLastSession;
    }
}
