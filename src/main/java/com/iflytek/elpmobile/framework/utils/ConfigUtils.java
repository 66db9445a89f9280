package com.iflytek.elpmobile.framework.utils;

/**
 * Process-wide switches set at start-up: whether the debug log is on and whether statistics are
 * sent.
 */
public class ConfigUtils {

    private static boolean debugLog;
    private static boolean statistics = true;

    public static void setFlags(boolean debugLog, boolean statistics) {
        ConfigUtils.debugLog = debugLog;
        ConfigUtils.statistics = statistics;
    }
}
