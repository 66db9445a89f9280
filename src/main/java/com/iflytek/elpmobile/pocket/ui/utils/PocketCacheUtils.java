/*
 * Stores string values in one private SharedPreferences file per user, named from the user id, so
 * one user's keys never mix with another's.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;

/**
 * 按用户分开的小块缓存
 */
public final class PocketCacheUtils {

    private PocketCacheUtils() {
    }

    public static String get(Context context, String userId, String key) {
        // Returns null for a missing key; a null userId names the file pocket_cache_null.
        return context.getSharedPreferences("pocket_cache_" + userId, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String userId, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        context.getSharedPreferences("pocket_cache_" + userId, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
