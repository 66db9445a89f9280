/*
 * Static wrappers that pass the tag and message straight to android.util.Log at the same level,
 * with no filtering or formatting.
 */
package com.tencent.boardsdk.utils;

import android.util.Log;

/**
 * 控制台日志输出
 */
public class LogUtil {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
