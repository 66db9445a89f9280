/*
 * Tinker's log output, written to the Android log with the message formatted from its arguments.
 */
package com.miderel.tinker.log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerLogImpl implements TinkerLog.TinkerLogImp {

    private static String format(String msg, Object... obj) {
        return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String s, String s1, Object... objects) {
        Log.v(s, format(s1, objects));
    }

    @Override
    public void i(String s, String s1, Object... objects) {
        Log.i(s, format(s1, objects));
    }

    @Override
    public void w(String s, String s1, Object... objects) {
        Log.w(s, format(s1, objects));
    }

    @Override
    public void d(String s, String s1, Object... objects) {
        Log.d(s, format(s1, objects));
    }

    @Override
    public void e(String s, String s1, Object... objects) {
        Log.e(s, format(s1, objects));
    }

    @Override
    public void printErrStackTrace(String s, Throwable throwable, String s1, Object... objects) {
        Log.e(s, format(s1, objects), throwable);
    }
}
