/*
 * Caches the screen width and height in pixels, read from the display metrics.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class OSUtils {
    private static int sScreenWidth;
    private static int sScreenHeight;

    /**
     * Must run before the getters, which return 0 until then. The values are not refreshed if the
     * display size changes later.
     */
    public static void initOs(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sScreenWidth = metrics.widthPixels;
        sScreenHeight = metrics.heightPixels;
    }

    public static int getScenceWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }
}
