/*
 * Update timestamps come from the system wall clock.
 */
package com.tencent.boardsdk.utils;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 数据更新时间戳，毫秒
     */
    public static long genUpdateTimestamp() {
        return System.currentTimeMillis();
    }
}
