/*
 * Stores strings in the private "pocket_cache" preferences file, each with an optional deadline
 * kept beside it under the key plus a suffix, and reads drop entries whose deadline has passed.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.elpmobile.pocket.app.AppContext;

/**
 * 口袋课堂的字符串缓存，可带有效期（秒），过期后按不存在处理
 */
public final class PreferenceUtils {

    private static final String EXPIRE_SUFFIX = "_expire_at";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getApplication().getSharedPreferences("pocket_cache", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        SharedPreferences prefs = prefs();
        long expireAt = prefs.getLong(key + EXPIRE_SUFFIX, 0);
        // A missing marker reads as 0 and means no deadline; once the deadline is past, both
        // entries are removed and null is returned.
        if (expireAt > 0 && expireAt < System.currentTimeMillis()) {
            remove(key);
            return null;
        }
        return prefs.getString(key, null);
    }

    public static void putString(String key, String value) {
        // Clears any old deadline in the same edit, so this value no longer expires.
        prefs().edit().putString(key, value).remove(key + EXPIRE_SUFFIX).apply();
    }

    /** seconds秒后过期 */
    public static void putString(String key, String value, int seconds) {
        // The deadline is in epoch milliseconds: 60 seconds gives now plus 60000, while 0 or less
        // gives a deadline that is already reached.
        prefs().edit().putString(key, value)
                .putLong(key + EXPIRE_SUFFIX, System.currentTimeMillis() + seconds * 1000L).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).remove(key + EXPIRE_SUFFIX).apply();
    }
}
