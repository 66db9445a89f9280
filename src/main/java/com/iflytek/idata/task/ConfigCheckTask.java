/*
 * Stamps last_check_time in the state preferences, then hands the saved system configuration, not
 * the online one, to the listener. The time is stamped even when there is no listener.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.CollectorCache;
import com.iflytek.idata.OnlineConfigListener;

/**
 * 系统配置检查：记下检查时间，把已保存的系统配置交给监听者
 */
public class ConfigCheckTask extends OnlineConfigTask {

	public ConfigCheckTask(Context context, OnlineConfigListener listener, String type) {
		super(context, listener, type);
	}

	@Override
	public void run() {
		CollectorCache.getStatePreferences(context).edit()
				.putLong("last_check_time", System.currentTimeMillis()).apply();
		if (listener != null) {
			listener.onDataReceived(toJson(CollectorCache.getSystemConfigPrefs(context)));
		}
	}
}
