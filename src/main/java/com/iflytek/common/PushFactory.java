/*
 * Lazily creates one at instance by reflectively building com.iflytek.common.push.impl.PushImpl
 * and caches it; on failure it logs and returns null, leaving the cache empty so later calls try
 * again.
 */
package com.iflytek.common;

import android.util.Log;

import com.iflytek.cloud.thirdparty.at;

final class PushFactory {
	static at instance;

	protected static at getPushInstance() {
		if (instance != null) {
			return instance;
		}
		try {
			instance = (at) Class.forName("com.iflytek.common.push.impl.PushImpl").newInstance();
			if (instance != null) {
				return instance;
			}
		} catch (Exception e) {
			Log.e("PushFactory", "getPushInstance not found push instance.");
			return null;
		}
		return null;
	}
}
