/*
 * Stand-in for the Youzan shop SDK: no shop service is reached. The app calls init only with its
 * app secret, which stays hidden here, so the shop is never set up; logging the shop user out has
 * nothing to undo.
 */
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {

    public static void init(Context context, String appSecret, Object sdkAdapter) {
    }

    public static void userLogout(Context context) {
    }
}
