/*
 * Hands finished upload payloads to a separate log-sending service. upload saves the payload with
 * CollectorCache.saveLogFile, clears the local caches that fed it and records the matching send
 * time. It then optionally makes sure the service is running, and always broadcasts a send
 * request. The service's package is chosen by comparing this SDK's version with a package|version
 * file at a fixed external path not tied to this package. The choice is kept in
 * Config.servicePackageName, so the file is read only while that value is empty.
 */
package com.iflytek.idata;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.collector.common.service.LogService;
import com.iflytek.collector.common.util.SdkInfo;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.config.PrefKeys;
import com.iflytek.idata.util.AppUtils;
import com.iflytek.idata.util.Logger2;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * LogSender用来发送日志文件
 * 
 */
public class LogSender {

	/**
	 * Parent folder of CollectorCache.collectorDir; holds the iDataConfig file.
	 */
	private static final String dataDir = Environment
			.getExternalStorageDirectory().getPath()
			+ "/android/com/iflytek/idata/";

	/**
	 * 把上报的数据保存到指定的目录中，并通知发送服务<br>
	 * 
	 */
	public static void upload(Context context, String content,
			Map<String, String> url, String type, boolean saveLog) {

		// Without the permission nothing is saved, no cache is cleared and no broadcast goes out,
		// so the cached records stay for a later call.
		if (!AppUtils.hasPermission(context,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Logger2.error("Collector", " permission check fail");
			return;
		}

		// The payload is saved before its source caches are deleted below.
		CollectorCache.saveLogFile(context, content, url, type);
		SharedPreferences state = CollectorCache.getStatePreferences(context);
		SharedPreferences.Editor editor = state.edit();
		// salog clears the four record caches and resets last_send_time, which restarts the
		// shouldSend interval; freelog deletes only the free-log cache and stamps its own time;
		// any other type clears nothing.
		if ("salog".equals(type)) {
			CollectorCache.clearCaches(context);
			editor.putLong("last_send_time",
					System.currentTimeMillis());
			// apply updates the in-memory preferences at once and writes them to disk in the
			// background.
			editor.apply();
		} else if ("freelog".equals(type)) {
			CollectorCache.deleteCache(context,
					CollectorCache.getFreeLogCacheName());
			editor.putLong(PrefKeys.FREELOG_LAST_SEND_TIME,
					System.currentTimeMillis());
			editor.apply();
		}
		// 启动发送服务
		if (saveLog) {
			ensureServiceRunning(context);
		}
		// Broadcast even when saveLog is false, with this app's package under pkg_name and no
		// target package set on the intent.
		notifySendService(context);
	}

	private static void notifySendService(Context context) {
		Intent intent = new Intent("com.iflytek.collector.action.SEND_MESSAGE");
		Bundle bundle = new Bundle();
		bundle.putString("pkg_name", context.getPackageName());
		intent.putExtras(bundle);
		Logger2.info("Collector", "send broadcast to send service");
		context.sendBroadcast(intent);
	}

	private static void ensureServiceRunning(Context context) {
		// Resolved before the running check so that Config.servicePackageName is set when it is
		// compared below.
		String pkgName = resolveServicePackage(context);
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Up to 9999 running services are passed to AppUtils.isServiceRunning along with
		// LogService's class name.
		List<RunningServiceInfo> runningService = manager
				.getRunningServices(9999);
		boolean hasStart = AppUtils.isServiceRunning(runningService, LogService.class.getName());
		Logger2.info("Collector", "service has start " + hasStart);
		// 启动发送服务
		if (!hasStart) {
			startLogService(context, pkgName);
			// 告知应用开始启动了服务
			Config.serviceStartRequested = true;
			// The 5-second check runs only when the service lives in another package; clearing
			// checkServiceStart makes later calls skip it until something sets the flag again.
			if (Config.checkServiceStart
					&& !Config.servicePackageName.equals(context.getPackageName())) {
				// 5000毫秒后，检查启动结果
				scheduleStartCheck(context);
				Config.checkServiceStart = false;
			}
		}
	}

	private static void scheduleStartCheck(final Context context) {
		Logger2.info("Collector", "check service start result");
		// Each call creates a Timer thread; cancelling it inside the task ends that thread after
		// its single broadcast, which goes only to this app's package.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent("com.iflytek.collector.action_CHECK_START_RESULT");
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
				timer.cancel();
			}
		}, 5000); // 5000毫秒后，发送一条broadcast
	}

	/**
	 * 解析获得独立服务的包名
	 * 
	 * @param context
	 * @return
	 */
	private static String resolveServicePackage(Context context) {
		String pkgName = "";
		if (!TextUtils.isEmpty(Config.servicePackageName)) { // 检测是否存在，将信息存储在Config中，避免重复访问文件
			pkgName = Config.servicePackageName;
		} else { // 如果不存在，则进行构建
			pkgName = context.getPackageName(); // 默认为包名
			// 读取外部文件
			String[] configs = readConfigParts();
			// The file must split into exactly two parts, package and version; anything else,
			// including a missing or empty file, is rewritten with this app's values, and this
			// app's package is kept.
			if (configs != null && configs.length == 2) {
				if (TextUtils.isEmpty(configs[0]) // 检测包名不存在
						|| TextUtils.isEmpty(configs[1])) { // 检测版本号不存在
					writeConfig(context);
				} else {
					// Example: SDK 2.1.0 against file 2.0.9 gives a positive result and this app
					// rewrites the file; against 2.2 it is negative, and the file's package is
					// used if installed. When the versions are equal or the SDK is newer, pkgName
					// stays this app's package.
					int compare = compareVersion(SdkInfo.getVersion(), configs[1]); // 比较SDK版本，当前SDK版本高于文件中的版本则进行更新；如果低，且文件中的包名已安装则替换，否则写入配置文件
					if (compare > 0) { // 高于配置文件中的版本
						Logger2.info("Collector", "sdk version is higher, update config file");
						writeConfig(context);
					} else if (compare < 0) { // 低于配置文件中的版本
						if (isPackageInstalled(context, configs[0])) { // 检测配置文件中的包名是否安装
							// 应用中apk小于文件中的版本，且配置文件中的包名存在，则进行替换
							Logger2.info("Collector", " sdk version is lower, use " + configs[0]);
							pkgName = configs[0];
						} else {
							// 包名不存在则进行写入
							writeConfig(context);
						}
					} else { // 等于配置文件中的版本
						Logger2.info("Collector", "sdk version is same, use default");
					}
				}
			} else { // 文件不存在或内容格式不对
				writeConfig(context);
			}
			Config.servicePackageName = pkgName;// 存储数据，避免反复访问文件
		}
		return pkgName;
	}

	/**
	 * Compares dot-separated parts left to right and pads the shorter version with 0, so 1.2
	 * equals 1.2.0 and 1.10 ranks above 1.9. A pair that is not all digits compares as strings: 2a
	 * against 2b gives a negative result. Only the sign of the first non-zero difference matters.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c;
			try {
				c = Long.valueOf(p).compareTo(Long.valueOf(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 检测相应包名的应用是否安装
	 * 
	 * @param context
	 * @param pkgName
	 * @return
	 */
	private static boolean isPackageInstalled(Context context, String pkgName) {
		try {
			// getApplicationInfo throws for an unknown package, and the catch turns that into
			// false.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					pkgName, 0);
			if (info != null) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * If starting LogService in pkgName throws, this app's own LogService is started instead and
	 * Config.servicePackageName is set to this package, so later calls use it.
	 */
	private static void startLogService(Context context, String pkgName) {
		try {
			Intent intent = new Intent();
			ComponentName component = new ComponentName(pkgName,
					"com.iflytek.collector.common.service.LogService");
			intent.setComponent(component);
			context.startService(intent);
			Logger2.info("Collector", "start service package name " + pkgName);
		} catch (Exception e) {
			Logger2.warn("Collector", "start service error, use default.");
			Config.servicePackageName = context.getPackageName();
			context.startService(new Intent(context, LogService.class));
		}
	}

	private static void writeConfig(Context context) {
		// Produces package|version, the format readConfigParts splits on the pipe.
		String content = context.getPackageName() + "|"
				+ SdkInfo.getVersion();
		// append false replaces any existing content.
		CollectorCache.writeFile(dataDir + "iDataConfig", content, false);
	}

	private static String[] readConfigParts() {
		String config = CollectorCache.readText(new File(dataDir, "iDataConfig"));
		if (!TextUtils.isEmpty(config)) {
			try {
				// The pipe is escaped because split takes a regex; an empty or missing file
				// returns null before this point.
				return config.split("\\|");
			} catch (Exception e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		}
		return null;
	}
}
