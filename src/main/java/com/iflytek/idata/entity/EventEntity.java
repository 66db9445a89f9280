/*
 * Event record filled by EventTask. The event kind decides which fields are set, and sid and uid
 * are added when the task runs.
 */
package com.iflytek.idata.entity;

import java.util.Map;

/**
 * 事件（含页面）记录
 */
public class EventEntity {
	public String type;
	public String idString;
	public String group;
	public Map<String, String> attrs;
	public String channel;
	public String flag;
	public String sid;
	public String uid;
	public long startTp;
	public long durationLong;
	public long index;
}
