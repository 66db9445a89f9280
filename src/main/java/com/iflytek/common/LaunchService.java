/*
 * Keeps the push connection alive: on start it initialises the push facade and arms a repeating
 * alarm whose broadcast AlarmReceiver takes; each alarm re-initialises the push state and arms the
 * next one.
 */
package com.iflytek.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

public class LaunchService extends Service {
	static final String ACTION_ALARM = "com.iflytek.common.action.ALARM";
	private static final long INTERVAL = 5 * 60 * 1000;

	private AlarmReceiver alarmReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		alarmReceiver = new AlarmReceiver(this);
		registerReceiver(alarmReceiver, new IntentFilter(ACTION_ALARM));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushFacade.init(this);
		onAlarm();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(alarmReceiver);
		super.onDestroy();
	}

	/** 设置下一次闹钟 */
	void onAlarm() {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(ACTION_ALARM).setPackage(getPackageName());
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, pi);
	}
}
