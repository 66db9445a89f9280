/*
 * Filters log calls by a process-wide level and sends each accepted message both to LogUtil and,
 * as "tag: message", to LogHelper's file queue. Levels are compared by enum ordinal, so a call
 * passes when the configured level is at or beyond its own.
 */
package com.tencent.boardsdk.log;

import com.tencent.boardsdk.utils.LogUtil;

public class Logger {
    /**
     * Defaults to INFO, so v and d calls are dropped until the level is raised to DEBUG.
     */
    private static Logger.TLogHelperLevel level = Logger.TLogHelperLevel.INFO;
    private static boolean bPrint = true;
    private static boolean bWrite = true;

    /**
     * Names come out in declaration order, so each array index equals the enum ordinal.
     */
    public static String[] getStringValues() {
        Logger.TLogHelperLevel[] eles = Logger.TLogHelperLevel.values();
        String[] strs = new String[eles.length];
        for (int i = 0; i < eles.length; i++) {
            strs[i] = eles[i].toString();
        }
        return strs;
    }

    public static void setLogPrint(boolean bPrint) {
        Logger.bPrint = bPrint;
    }

    public static Logger.TLogHelperLevel getLogLevel() {
        return Logger.level;
    }

    /**
     * The change is logged at WARN, so it leaves no record when the new level is ERROR or OFF.
     */
    public static void setLogLevel(Logger.TLogHelperLevel level) {
        Logger.level = level;
        w("Log", "change log level: " + level);
    }

    public static boolean isPrint() {
        return Logger.bPrint;
    }

    public static void setLogWrite(boolean bWrite) {
        Logger.bWrite = bWrite;
    }

    public static boolean isWrite() {
        return Logger.bWrite;
    }

    /**
     * Shares the DEBUG threshold with d; there is no separate verbose level.
     */
    public static void v(String tag, String s) {
        if (level.ordinal() >= Logger.TLogHelperLevel.DEBUG.ordinal()) {
            LogUtil.v(tag, s);
            LogHelper.writeLog(tag + ": " + s, null);
        }
    }

    public static void i(String tag, String s) {
        if (level.ordinal() >= Logger.TLogHelperLevel.INFO.ordinal()) {
            LogUtil.i(tag, s);
            LogHelper.writeLog(tag + ": " + s, null);
        }
    }

    public static void d(String tag, String s) {
        if (level.ordinal() >= Logger.TLogHelperLevel.DEBUG.ordinal()) {
            LogUtil.d(tag, s);
            LogHelper.writeLog(tag + ": " + s, null);
        }
    }

    public static void w(String tag, String s) {
        if (level.ordinal() >= Logger.TLogHelperLevel.WARN.ordinal()) {
            LogUtil.w(tag, s);
            LogHelper.writeLog(tag + ": " + s, null);
        }
    }

    public static void e(String tag, String s) {
        if (level.ordinal() >= Logger.TLogHelperLevel.ERROR.ordinal()) {
            LogUtil.e(tag, s);
            LogHelper.writeLog(tag + ": " + s, null);
        }
    }

    public static void e(String tag, String s, Throwable tr) {
        if (level.ordinal() >= Logger.TLogHelperLevel.ERROR.ordinal()) {
            LogUtil.e(tag, s, tr);
            LogHelper.writeLog(tag + ": " + s, tr);
        }
    }

    /**
     * Skips both the level check and the console, so the exception reaches the file queue even
     * when the level is OFF.
     */
    public static void writeException(String tag, String s, Exception e) {
        LogHelper.writeLog(tag + ": " + s, e);
    }

    /**
     * Order matters: ordinals rise from OFF (0) to DEBUG (4), and each logging method runs when
     * the current level's ordinal is at least its own.
     */
    public enum TLogHelperLevel {
        OFF,
        ERROR,
        WARN,
        INFO,
        DEBUG
    }
}
