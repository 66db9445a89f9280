/*
 * Holds process-wide collector settings and session state in static fields that the task classes
 * read and write directly. AppStartTask and AppExitTask set sessionId. EventTask reads sessionId,
 * userIdEnabled and userId when it runs, and JsonTask and SendCachedTask pass headerParams with
 * each upload.
 */
package com.iflytek.idata.config;

import java.util.Map;

/**
 * 采集配置，进程内共享
 */
public class Config {
	/** 会话ID */
	public static String sessionId = null;
	/** 会话重启间隔(毫秒)，离开应用超过该时间后再进入算新会话，默认30秒 */
	public static long sessionRestartInterval = 30 * 1000;
	/** 发送间隔(毫秒)，0表示只按缓存大小发送 */
	public static long sendInterval = 0;
	/** 缓存达到该大小(字节)时发送，默认10k */
	public static long sendCacheSize = 10 * 1024;
	/** 系统配置检查间隔(毫秒)，默认1天 */
	public static long systemConfigCheckInterval = 24 * 3600 * 1000;
	/** 上报时附带的头参数 */
	public static Map<String, String> headerParams = null;
	/** 事件序号 */
	public static long eventIndex = 0;
	/** 最近一次onResume的页面类名 */
	public static String resumedContextName = null;
	/** 是否采集用户ID */
	public static boolean userIdEnabled = false;
	/** 用户ID */
	public static String userId = null;
	/** 数据来源与去向 */
	public static String source = "";
	public static String destination = "";
	/** 测试模式：日志目录加test前缀 */
	public static boolean testMode = false;
	/** 发送服务所在的包名 */
	public static String servicePackageName = "";
	/** 是否请求过启动发送服务 */
	public static boolean serviceStartRequested = false;
	/** 发送服务是否已确认启动 */
	public static boolean serviceStarted = false;
	/** 是否检查服务启动结果 */
	public static boolean checkServiceStart = true;
}
