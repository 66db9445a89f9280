/*
 * Typed reads and writes of one private SharedPreferences file. The file is looked up through
 * AppController's context on every call, so AppController must hold a context before any of these
 * methods runs. Each getter returns its default when the key is absent.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.elpmobile.framework.core.AppController;

/**
 * The app's shared preferences, in one file.
 */
public class PreferenceUtils {

    private static final String NAME = "elpmobile_preferences";

    private static SharedPreferences preferences() {
        return AppController.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() changes the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
