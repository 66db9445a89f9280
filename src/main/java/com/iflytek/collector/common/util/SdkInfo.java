/*
 * Exposes one constant version string through a static getter.
 */
package com.iflytek.collector.common.util;

/**
 * 采集SDK的版本
 */
public class SdkInfo {
    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
