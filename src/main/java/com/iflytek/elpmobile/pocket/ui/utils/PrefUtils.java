/*
 * Reads and writes boolean and long settings in one private SharedPreferences file, reached
 * through the application held by AppContext, so callers need no Context.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.elpmobile.pocket.app.AppContext;

/**
 * 口袋课堂的本地设置
 */
public final class PrefUtils {

    private PrefUtils() {
    }

    private static SharedPreferences prefs() {
        // Looked up on every call; Android caches the instance per file name, so repeated lookups
        // return the same object.
        return AppContext.getInstance().getApplication().getSharedPreferences("pocket_settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply makes the value readable at once and saves it to disk asynchronously.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
