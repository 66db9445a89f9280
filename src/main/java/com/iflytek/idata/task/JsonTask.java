/*
 * Appends one free-form JSON log to the free-log cache. When refresh is set, it uploads the whole
 * cache as one JSON array under the type freelog.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.idata.CollectorCache;
import com.iflytek.idata.LogSender;
import com.iflytek.idata.config.Config;

import org.json.JSONObject;

/**
 * 自由格式日志：先写入缓存，refresh时把缓存整体发送
 */
public class JsonTask implements Runnable {
	private final Context context;
	private final JSONObject json;
	private final boolean refresh;

	public JsonTask(Context context, JSONObject json, boolean refresh) {
		this.context = context;
		this.json = json;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		if (json != null) {
			// Each entry is stored with a leading comma, so the cache reads ",{a},{b}".
			CollectorCache.appendCache(context, "," + json.toString(), CollectorCache.getFreeLogCacheName(), true);
		}
		if (refresh) {
			String cache = CollectorCache.readFreeLogCache(context);
			if (!TextUtils.isEmpty(cache) && cache.length() > 1) {
				// Dropping the first comma and adding brackets gives "[{a},{b}]".
				LogSender.upload(context, "[" + cache.substring(1) + "]", Config.headerParams, "freelog", true);
			}
		}
	}
}
