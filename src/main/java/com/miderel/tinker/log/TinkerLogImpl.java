/*
 * Tinker's log output, written to the Android log with the message formatted from its arguments.
 */
package com.miderel.tinker.log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Sends each Tinker log level to the android.util.Log method of the same level.
 */
public class TinkerLogImpl implements TinkerLog.TinkerLogImp {

    /**
     * Formats only when arguments are present, so a message with a stray % and no arguments is
     * logged as written. For example, ("100%") stays "100%", and ("patch %s", "a") becomes "patch
     * a".
     */
    private static String format(String msg, Object... obj) {
        return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String tag, String msg, Object... objects) {
        Log.v(tag, format(msg, objects));
    }

    @Override
    public void i(String tag, String msg, Object... objects) {
        Log.i(tag, format(msg, objects));
    }

    @Override
    public void w(String tag, String msg, Object... objects) {
        Log.w(tag, format(msg, objects));
    }

    @Override
    public void d(String tag, String msg, Object... objects) {
        Log.d(tag, format(msg, objects));
    }

    @Override
    public void e(String tag, String msg, Object... objects) {
        Log.e(tag, format(msg, objects));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable throwable, String msg, Object... objects) {
        // The throwable goes to Log.e, so its stack trace is logged after the formatted message.
        Log.e(tag, format(msg, objects), throwable);
    }
}
