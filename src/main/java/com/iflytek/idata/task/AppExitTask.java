/*
 * Closes the session. If a session id is stored, it adds a CloseEntity whose duration runs from
 * the stored start to now. It then clears the stored id and Config.sessionId and stamps
 * last_end_time, which AppStartTask checks. With sendNow set, it runs SendCachedTask on the same
 * thread.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.idata.CollectorCache;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.entity.CloseEntity;

/**
 * 退出应用：结束当前会话，按需立即发送缓存
 */
public class AppExitTask implements Runnable {
	private final Context context;
	private final boolean sendNow;

	public AppExitTask(Context context, boolean sendNow) {
		this.context = context;
		this.sendNow = sendNow;
	}

	@Override
	public void run() {
		SharedPreferences sp = CollectorCache.getStatePreferences(context);
		String sid = sp.getString("session_id", "");
		long now = System.currentTimeMillis();
		if (!TextUtils.isEmpty(sid)) {
			CloseEntity close = new CloseEntity();
			close.sid = sid;
			// A missing start time falls back to now, which gives a duration of 0.
			close.startTp = sp.getLong("session_start", now);
			close.durationLong = now - close.startTp;
			CollectorCache.addClose(context, close);
		}
		// With session_id removed, a later AppStartTask neither resumes this session nor closes it
		// a second time.
		sp.edit().remove("session_id").putLong("last_end_time", now).apply();
		Config.sessionId = null;
		if (sendNow) {
			new SendCachedTask(context).run();
		}
	}
}
