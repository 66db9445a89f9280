/*
 * Record added by AppStartTask when it starts a new session.
 */
package com.iflytek.idata.entity;

/**
 * 会话开始记录
 */
public class BootEntity {
	public String sid;
	public long startTp;
	public String appver;
}
