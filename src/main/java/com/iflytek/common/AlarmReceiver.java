/*
 * Broadcast receiver owned by a LaunchService: on each alarm broadcast it logs through av.a,
 * passes the context to am.a, then calls the service's onAlarm.
 */
package com.iflytek.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.cloud.thirdparty.am;
import com.iflytek.cloud.thirdparty.av;

final class AlarmReceiver extends BroadcastReceiver {
	final LaunchService service;

	AlarmReceiver(LaunchService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		av.a(context, "alarm onReceive");
		am.a(context);
		service.onAlarm();
	}
}
