/*
 * Debug and error logging through android.util.Log under one default tag.
 */
package com.iflytek.icola.lib_utils;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log for debug and error output. They use the tag "icola" unless
 * a tag is given.
 */
public class MyLogUtil {

    private static final String TAG = "icola";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
