/*
 * Sends analytics events for the homework module. report2 passes a fixed module name and the
 * caller's event id to LogInfoClient, with null as the third argument. ReportCodes holds the event
 * ids that callers pass in.
 */
package com.iflytek.elpmobile.assignment.util;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

/**
 * 日志类
 * 
 */
public class ReportUtil {

	/**
	 * The nested holder keeps the module name private to this class, so every report carries the
	 * same name.
	 */
	private static class ReportModule {
		public static final String MODULE_NAME = "zyzx_homework"; // 模块名
	}

	public static void report2(String eventId) {
		LogInfoClient.getInstance().report(ReportModule.MODULE_NAME, eventId, null);
	}

	/**
	 * 事件码定义
	 */
	public static final class ReportCodes {
		/**
		 * Each constant's value is its own numeric suffix as a string; for example, EVENT_1001 is
		 * "1001". Only the numbers listed here are defined.
		 */
		public static final String EVENT_1001 = "1001";
		public static final String EVENT_1002 = "1002";
		public static final String EVENT_1003 = "1003";
		public static final String EVENT_1004 = "1004";
		public static final String EVENT_1005 = "1005";
		public static final String EVENT_1007 = "1007";
		public static final String EVENT_1008 = "1008";
		public static final String EVENT_1009 = "1009";
		public static final String EVENT_1010 = "1010";
		public static final String EVENT_1011 = "1011";
		public static final String EVENT_1012 = "1012";
		public static final String EVENT_1013 = "1013";
		public static final String EVENT_1015 = "1015";
		public static final String EVENT_1016 = "1016";
		public static final String EVENT_1017 = "1017";
		public static final String EVENT_1018 = "1018";
		public static final String EVENT_1019 = "1019";
		public static final String EVENT_1054 = "1054";
		public static final String EVENT_1055 = "1055";
		public static final String EVENT_1057 = "1057";
		public static final String EVENT_1058 = "1058";
		public static final String EVENT_1059 = "1059";
	}
}
