/*
 * Reads the boot, event, error and close caches. If any of them holds records, it uploads all of
 * them as one JSON object of arrays, keyed by record kind, under the type salog.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.idata.CollectorCache;
import com.iflytek.idata.LogSender;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.util.Logger2;

/**
 * 把缓存的会话、事件、错误记录合成一条日志交给LogSender
 */
public class SendCachedTask implements Runnable {
	private final Context context;

	public SendCachedTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StringBuilder sb = new StringBuilder();
		append(sb, "boot", CollectorCache.getBootCacheName());
		append(sb, "event", CollectorCache.getEventCacheName());
		append(sb, "error", CollectorCache.getErrorCacheName());
		append(sb, "close", CollectorCache.getCloseCacheName());
		// When all four caches are empty, nothing is uploaded.
		if (sb.length() == 0) {
			Logger2.debug("Collector", "nothing to send");
			return;
		}
		LogSender.upload(context, "{" + sb + "}", Config.headerParams, "salog", true);
	}

	private void append(StringBuilder sb, String key, String cacheName) {
		// 缓存内容形如 ",{...},{...}"
		String cache = CollectorCache.readCacheFile(context, cacheName);
		// A cache shorter than two characters holds no record beyond its leading comma.
		if (TextUtils.isEmpty(cache) || cache.length() < 2) {
			return;
		}
		if (sb.length() > 0) {
			sb.append(',');
		}
		// For example, the cache ",{a},{b}" under the key event becomes "event":[{a},{b}].
		sb.append('"').append(key).append("\":[").append(cache.substring(1)).append(']');
	}
}
