/*
 * Receives a saved configuration as JSON from OnlineConfigTask and ConfigCheckTask.
 */
package com.iflytek.idata;

import org.json.JSONObject;

/**
 * 在线配置的回调
 */
public interface OnlineConfigListener {
	void onDataReceived(JSONObject config);
}
