/*
 * Stand-in for the Youzan shop SDK: no shop service is reached. init keeps the adapter when a
 * non-empty app secret is given (the code only calls it then); userLogout forgets the shop login.
 */
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {
    private static Object adapter;
    private static boolean userLoggedIn;

    public static void init(Context context, String appSecret, Object sdkAdapter) {
        adapter = sdkAdapter;
    }

    public static void userLogout(Context context) {
        userLoggedIn = false;
    }
}
