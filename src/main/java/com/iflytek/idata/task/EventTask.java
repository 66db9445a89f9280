/*
 * Builds one EventEntity when constructed. Kind 2 keeps only type and id, kind 1 adds group,
 * attrs, channel and flag, and kind 0 also sets the duration.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.idata.CollectorCache;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.entity.EventEntity;

import java.util.Map;

/**
 * 记录一条事件：kind 0 带持续时间，1 带属性，2 只有事件id
 */
public class EventTask implements Runnable {
	private final Context context;
	private final EventEntity entity = new EventEntity();

	public EventTask(Context context, int kind, String idString, String group, Map<String, String> attrs,
			long duration, String channel, String flag, String type) {
		this.context = context;
		entity.type = type;
		entity.idString = idString;
		// The start time is taken at construction, so a queued task keeps the moment of the event.
		entity.startTp = System.currentTimeMillis();
		if (kind != 2) {
			entity.group = group;
			entity.attrs = attrs;
			entity.channel = channel;
			entity.flag = flag;
		}
		if (kind == 0) {
			entity.durationLong = duration;
		}
	}

	@Override
	public void run() {
		// Session and user are read when the task runs, so they reflect Config at that moment.
		entity.sid = Config.sessionId;
		if (Config.userIdEnabled && !TextUtils.isEmpty(Config.userId)) {
			entity.uid = Config.userId;
		}
		CollectorCache.addEvent(context, entity);
	}
}
