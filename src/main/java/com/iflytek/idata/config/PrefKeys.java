/*
 * Key constants for the collector's state storage.
 */
package com.iflytek.idata.config;

/**
 * 状态存储中使用的键
 */
public class PrefKeys {
	public static final String FREELOG_LAST_SEND_TIME = "freelog_last_send_time";
}
