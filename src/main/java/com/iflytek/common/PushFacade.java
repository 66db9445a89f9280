/*
 * Static entry points pass the context, plus the app id and key on register, to am.a and then to
 * PushFactory's at instance when one exists; debug toggling goes to av.a.
 */
package com.iflytek.common;

import android.content.Context;

import com.iflytek.cloud.thirdparty.am;
import com.iflytek.cloud.thirdparty.at;
import com.iflytek.cloud.thirdparty.av;

public final class PushFacade {
	private static at pushImpl = PushFactory.getPushInstance();

	public static void init(Context context) {
		am.a(context);
		if (pushImpl != null) {
			pushImpl.a(context);
		}
	}

	public static void register(Context context, String appId, String appKey) {
		am.a(context, appId, appKey);
		if (pushImpl != null) {
			pushImpl.a(context, appId, appKey);
		}
	}

	public static void setDebugEnabled(boolean enabled) {
		av.a(enabled);
	}
}
