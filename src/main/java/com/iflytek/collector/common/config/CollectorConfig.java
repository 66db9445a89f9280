package com.iflytek.collector.common.config;

/**
 * 配置数据
 * 
 */
public class CollectorConfig {
    /** 当前状态值 */
    public static volatile int state = 0;
    /** 是否产生文件操作在运行 */
    public static volatile boolean running = false;

    /** 接口地址 */
    public static String uploadUrl = "";
    /** 用户ID */
    public static String userId;
    /** 本地缓存具体路径 */
    public static String cacheDirectory;

    /** 会话ID */
    public static String sessionId = null;
    /** 会话超时时间(毫秒)，默认8小时 */
    public static long sessionTimeout = 8 * 3600 * 1000;
    /** 缓存数据文件最大个数，默认100 */
    public static int maxCount = 100;
    /** 清理最近数据间隔(毫秒)，默认1天 */
    public static long cleanInterval = 24 * 3600 * 1000;
    /** 缓存数据存储时间(毫秒)，默认1天 */
    public static long retentionPeriod = 24 * 3600 * 1000;
    /** 上传间隔(毫秒)，默认24小时 */
    public static long uploadInterval = 24 * 3600 * 1000;
    /** 数据上传块大小,默认20k */
    public static long chunkSize = 20 * 1024;

    /** 是否启用 */
    public static boolean enabled = true;

    /** 最大缓存容量，默认50M */
    public static long maxCacheSize = 50 * 1024 * 1024;
}
