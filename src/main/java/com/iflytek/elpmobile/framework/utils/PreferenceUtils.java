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
        preferences().edit().putString(key, value).apply();
    }
}
