/*
 * Holds the app id, time and sign that Gson fills by field name from an auth response, used for
 * entering a room.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt;

import java.io.Serializable;

public class AuthenticationParams implements Serializable {
	
	private String zbptAppId;
	private long t;
	private String bsign;
	
	public String getSign() {
		return bsign;
	}
	public long getTime() {
		return t;
	}
	public String getAppId() {
		return zbptAppId;
	}
	
}
