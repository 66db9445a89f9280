/*
 * Typed reads and writes of the app's default SharedPreferences file.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get and put for one private SharedPreferences file named "icola_shared_preferences". Each
 * call looks up the file through the given context, and each write is committed with apply.
 */
public class SharedPreferencesHelper {

    private static final String NAME = "icola_shared_preferences";

    /**
     * The file is looked up on every call; Android returns the same cached instance for the same
     * name.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once, so a read right after sees the value, but the disk write
        // happens later in the background.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** 删除某个键 */
    public static void clear(Context context, String key) {
        // Despite its name, this removes only the given key.
        sp(context).edit().remove(key).apply();
    }
}
