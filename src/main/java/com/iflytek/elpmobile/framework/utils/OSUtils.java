/*
 * Answers screen measures from the application context saved by init. When init has not run, it
 * falls back to AppController's context, so callers need no context of their own.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures and the network state, read from the context given to {@link #init(Context)}.
 */
public class OSUtils {

    private static Context appContext;

    public static void init(Context context) {
        // Keeping the application context, not the one passed in, avoids holding an Activity past
        // its life.
        appContext = context.getApplicationContext();
    }

    private static DisplayMetrics metrics() {
        Context context = appContext;
        if (context == null) {
            context = com.iflytek.elpmobile.framework.core.AppController.getInstance().getContext();
        }
        return context.getResources().getDisplayMetrics();
    }

    /** Density-independent pixels to pixels. */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        // Read anew on each call, so the value follows the current orientation.
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
