/*
 * Static pass-throughs to android.util.Log at debug, info, warn and error levels, with tag and
 * message unchanged; the three-argument error also logs the throwable's stack trace.
 */
package com.iflytek.idata.util;

import android.util.Log;

/**
 * 采集日志输出
 */
public class Logger2 {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
