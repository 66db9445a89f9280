/*
 * The process-wide uncaught exception handler that TinkerManager installs: it writes the crash to
 * the Tinker log and then hands it to the handler that was in place before (which ends the process).
 */
package com.miderel.tinker.crash;

import com.tencent.tinker.lib.util.TinkerLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "Tinker.CrashHandler";

    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        TinkerLog.printErrStackTrace(TAG, ex, "uncaught exception in thread %s", thread.getName());
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        }
    }
}
