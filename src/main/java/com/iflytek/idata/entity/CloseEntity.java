/*
 * Record of a finished session, written by AppStartTask and AppExitTask.
 */
package com.iflytek.idata.entity;

/**
 * 会话结束记录
 */
public class CloseEntity {
	public String sid;
	public long startTp;
	public long durationLong;
}
