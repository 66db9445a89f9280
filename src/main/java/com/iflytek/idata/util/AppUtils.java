/*
 * Static helpers that read app and device facts: permission and running-service checks, version
 * name, app label, manifest meta-data, total RAM and internal storage size. The lookups that catch
 * exceptions return "" or 0 instead of throwing.
 */
package com.iflytek.idata.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StatFs;

import java.util.List;

/**
 * 应用与设备信息
 */
public class AppUtils {
	/**
	 * The character limit formatMessage cuts to, here 10240.
	 */
	private static final int MAX_MESSAGE_LENGTH = 10 * 1024;

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isServiceRunning(List<ActivityManager.RunningServiceInfo> services, String className) {
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				// Compares full class names. A null list, or entries with no service component,
				// give false.
				if (info.service != null && className.equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** 异常信息过长时截断 */
	public static String formatMessage(String msg) {
		if (msg == null) {
			return "";
		}
		// A message longer than 10240 characters keeps only its first 10240, and null becomes "".
		return msg.length() > MAX_MESSAGE_LENGTH ? msg.substring(0, MAX_MESSAGE_LENGTH) : msg;
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionName can itself be null. Only an exception is turned into "".
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppName(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return String.valueOf(context.getPackageManager().getApplicationLabel(info));
		} catch (Exception e) {
			return "";
		}
	}

	/** 应用在清单meta-data中声明的appid */
	public static String getAppId(Context context) {
		return getMetaData(context, "IFLYTEK_APPKEY");
	}

	/** 应用在清单meta-data中声明的渠道 */
	public static String getChannel(Context context) {
		return getMetaData(context, "IFLYTEK_CHANNEL");
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			Object value = meta == null ? null : meta.get(key);
			// A missing meta-data bundle or key gives "". Values that are not strings, such as
			// numbers, come back through String.valueOf.
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			return "";
		}
	}

	/** 内存总量(字节) */
	public static long getRamSize(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			// getMemoryInfo fills totalMem with the total RAM in bytes. Any error gives 0.
			return info.totalMem;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 内部存储总量(字节) */
	public static long getRomSize(Context context) {
		try {
			StatFs fs = new StatFs(context.getFilesDir().getPath());
			// Total size of the filesystem that holds the app's files directory. Any error gives
			// 0.
			return fs.getTotalBytes();
		} catch (Exception e) {
			return 0;
		}
	}
}
