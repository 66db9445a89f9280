/*
 * Stamps last_end_time with the current time. AppStartTask measures the next resume against it to
 * decide between keeping the session and starting a new one.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.CollectorCache;

/**
 * 页面暂停时记下离开时间，下一次恢复据此判断是否开始新会话
 */
public class PageEndTask implements Runnable {
	private final Context context;

	public PageEndTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		CollectorCache.getStatePreferences(context).edit()
				.putLong("last_end_time", System.currentTimeMillis()).apply();
	}
}
