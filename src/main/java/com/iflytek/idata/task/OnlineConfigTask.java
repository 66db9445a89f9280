/*
 * Copies every entry of the online config preferences into a JSONObject and passes it to the
 * listener. Subclasses reuse toJson for other preference files.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.CollectorCache;
import com.iflytek.idata.OnlineConfigListener;
import com.iflytek.idata.util.Logger2;

import java.util.Map;

import org.json.JSONObject;

/**
 * 把已保存的在线配置交给监听者
 */
public class OnlineConfigTask implements Runnable {
	protected final Context context;
	protected final OnlineConfigListener listener;
	protected final String type;

	public OnlineConfigTask(Context context, OnlineConfigListener listener, String type) {
		this.context = context;
		this.listener = listener;
		this.type = type;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.onDataReceived(toJson(CollectorCache.getOnlineConfigPrefs(context)));
		}
	}

	protected JSONObject toJson(SharedPreferences sp) {
		JSONObject obj = new JSONObject();
		try {
			for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
				// Values keep their stored types. If a put fails, the error is logged with the
				// type, and the entries copied so far are returned.
				obj.put(e.getKey(), e.getValue());
			}
		} catch (Exception e) {
			Logger2.error("Collector", "read " + type + " config error ", e);
		}
		return obj;
	}
}
