package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text kept for a while under a key: {@link #get} answers null once the time given to
 * {@link #put} has passed.
 */
public class CacheManager {

    private static CacheManager instance;

    private final SharedPreferences store;

    private CacheManager(Context context) {
        store = context.getApplicationContext().getSharedPreferences("elpmobile_cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /** Keeps value for the given number of seconds. */
    public void put(String key, String value, int seconds) {
        store.edit().putString(key, value)
                .putLong(key + "#until", System.currentTimeMillis() + seconds * 1000L).apply();
    }

    public String get(String key) {
        long until = store.getLong(key + "#until", 0);
        if (until < System.currentTimeMillis()) {
            store.edit().remove(key).remove(key + "#until").apply();
            return null;
        }
        return store.getString(key, null);
    }
}
