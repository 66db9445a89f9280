/*
 * Run when a page resumes, to decide from the stored session id and last end time whether to keep,
 * restore or replace the session. Within Config.sessionRestartInterval of the last end, the
 * session goes on. Otherwise any stored session is closed and a BootEntity with a fresh UUID
 * starts a new one, stored for later runs.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.idata.CollectorCache;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.entity.BootEntity;
import com.iflytek.idata.entity.CloseEntity;
import com.iflytek.idata.util.AppUtils;

import java.util.UUID;

/**
 * 页面恢复时检查会话：离开超过重启间隔（或尚无会话）则结束上一会话并开始新会话
 */
public class AppStartTask implements Runnable {
	private final Context context;

	public AppStartTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		SharedPreferences sp = CollectorCache.getStatePreferences(context);
		long now = System.currentTimeMillis();
		long lastEnd = sp.getLong("last_end_time", 0L);
		String lastSid = sp.getString("session_id", "");
		// For example, with interval 30000 and a page left at 100000, resuming at 120000 (gap
		// 20000) keeps the session. Resuming at 140000 starts a new one. A lastEnd of 0 makes the
		// gap huge.
		if (Config.sessionId != null && now - lastEnd <= Config.sessionRestartInterval) {
			return;
		}
		if (!TextUtils.isEmpty(lastSid) && now - lastEnd <= Config.sessionRestartInterval) {
			// 进程重启但仍在同一会话内
			Config.sessionId = lastSid;
			return;
		}
		// The closed session's duration runs to the stored end time, not to now. A lastEnd of 0
		// means no end was ever stored, so no close is written.
		if (!TextUtils.isEmpty(lastSid) && lastEnd > 0) {
			CloseEntity close = new CloseEntity();
			close.sid = lastSid;
			close.startTp = sp.getLong("session_start", lastEnd);
			close.durationLong = lastEnd - close.startTp;
			CollectorCache.addClose(context, close);
		}
		BootEntity boot = new BootEntity();
		boot.sid = UUID.randomUUID().toString();
		boot.startTp = now;
		boot.appver = AppUtils.getAppVersion(context);
		CollectorCache.addBoot(context, boot);
		Config.sessionId = boot.sid;
		// The id and start are stored so that a restarted process can resume or close this
		// session.
		sp.edit().putString("session_id", boot.sid).putLong("session_start", now).apply();
	}
}
