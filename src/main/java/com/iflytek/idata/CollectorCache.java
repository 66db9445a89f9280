/*
 * Keeps the collector's pending records in app-private files and SharedPreferences, and writes
 * send records to external storage. Each add method turns an entity into JSON and appends it, with
 * a comma in front, to its own private cache file. addEvent then compares the last send time in
 * the state preferences and the event file size against Config limits, and calls
 * SendCachedTask.run() on the caller's thread when either limit is reached. saveLogFile builds a
 * per-package folder under the external collector directory, holding an info file and one
 * timestamp-named log file per call, with each byte XORed with 5.
 */
package com.iflytek.idata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.collector.common.entry.AppInfo;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.entity.BootEntity;
import com.iflytek.idata.entity.CloseEntity;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.task.SendCachedTask;
import com.iflytek.idata.util.AppUtils;
import com.iflytek.idata.util.HeaderParser;
import com.iflytek.idata.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一些简单缓存方法
 */
public class CollectorCache {
	/* shared pref */
	public static SharedPreferences getStatePreferences(Context context) {
		// All send-timing state lives here: shouldSend reads last_send_time, and LogSender.upload
		// writes it after a salog upload.
		return context.getSharedPreferences("iFlyCollectorState", Context.MODE_PRIVATE);
	}

	/**
	 * Read by readFreeLogCache and deleted by LogSender.upload after a freelog upload.
	 */
	public static String getFreeLogCacheName() {
		return "iFlyCollectorFreeLogCache";
	}

	/**
	 * 获取缓存文件的大小<br>
	 * 
	 * @param context
	 * @param name
	 *            缓存文件的名字
	 * @return
	 */
	public static long getCacheFileSize(Context context, String name) {
		// Resolves against the app's private files directory, the same one openFileInput and
		// deleteFile use, so the size matches the files the add methods write; a missing file
		// counts as 0 bytes.
		File file = new File(context.getFilesDir(), name);
		if (!file.exists()) {
			return 0;
		} else {
			return file.length();
		}
	}

	/**
	 * 从本地缓存读取字符串
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static String readFreeLogCache(Context context) {
		// Static synchronized, so it locks the same class monitor as appendCache and a read cannot
		// interleave with an append.
		return readCacheFile(context, getFreeLogCacheName());
	}

	/**
	 * Returns null, not an empty string, when the file is missing or reading fails, so callers
	 * must check for null; an existing empty file yields an empty string. InputStreamReader
	 * decodes with the platform default charset.
	 */
	public static String readCacheFile(Context context, String fileName) {
		FileInputStream fis = null;
		InputStreamReader isr = null;
		StringWriter sw = null;
		String ret = null;

		try {
			fis = context.openFileInput(fileName);
			isr = new InputStreamReader(fis);
			char[] buff = new char[1024];
			sw = new StringWriter();

			int read = 0;
			// Copies in chunks of up to 1024 chars until read returns -1 at end of stream.
			while (-1 != (read = isr.read(buff))) {
				sw.write(buff, 0, read);
			}
			ret = sw.toString();
		} catch (FileNotFoundException e) {
			Logger2.debug("Collector", "no cache files");
		} catch (Throwable e) {
			Logger2.error("Collector", "read from local file error. ", e);
		} finally {
			HeaderParser.closeQuietly(fis);
			HeaderParser.closeQuietly(isr);
			HeaderParser.closeQuietly(sw);
		}
		return ret;
	}

	/**
	 * 写入缓存文件，内容总是追加到文件末尾<br>
	 * 
	 * @param context
	 * @param content
	 *            内容
	 * @param fileName
	 *            文件名字
	 */
	public synchronized static void appendCache(Context context,
			String content, String fileName, boolean append) {
		// Null or empty content is skipped, so the file is not created or touched for it.
		if (!TextUtils.isEmpty(content)) {
			try {
				File parent = context.getFilesDir();
				File cacheFile = new File(parent, fileName);
				// The file is opened in append mode whatever value the append argument holds.
				writeText(cacheFile, content, true);// 添加到文件中
				Logger2.debug("Collector", "write to file success");
			} catch (Exception e) {
				// Write failures are logged and swallowed, so the caller never learns that the
				// record was lost.
				Logger2.error("Collector", "write to file error.");
			}
		}
	}

	/**
	 * 删除文件缓存<br>
	 * 
	 * @param context
	 * @param fileName
	 */
	public static void deleteCache(Context context, String fileName) {
		// A null or empty name is ignored; deleting a file that does not exist throws nothing
		// here.
		if (!TextUtils.isEmpty(fileName)) {
			context.deleteFile(fileName);
		}
	}

	/**
	 * EVENT
	 * **************************************************************************
	 **/
	public static void addEvent(Context context, EventEntity entity) {
		// Pre-increments the shared counter, so when Config.eventIndex is 0 the event gets index
		// 1; addError uses the same counter, so events and errors share one numbering sequence.
		entity.index = ++Config.eventIndex;
		JSONObject obj = EntityJsonConverter.toJson(entity);
		Logger2.info("Collector", "add event :" + obj);
		if (obj != null) {
			// Every object gets a leading comma, the first one included, so the file builds up as
			// ,{...},{...}.
			CollectorCache.appendCache(context, "," + obj.toString(),
					getEventCacheName(), true);
		}
		// The check runs after the append, so the event just written already counts toward the
		// file size.
		if (shouldSend(context)) {
			new SendCachedTask(context).run();
		}
	}

	/**
	 * True when a positive Config.sendInterval has passed since last_send_time, or when the event
	 * file has reached Config.sendCacheSize bytes. Example: interval 60000, last send 1,000,000,
	 * now 1,070,000; the gap of 70,000 exceeds 60,000, so it sends. With no stored time the
	 * default of 0 makes any positive interval count as passed. An interval of 0 or less turns off
	 * the time rule and leaves only the size rule.
	 */
	private static boolean shouldSend(Context context) {
		if (Config.sendInterval > 0) {
			long lastSend = getStatePreferences(context).getLong(
					"last_send_time", 0);
			if (System.currentTimeMillis() - lastSend > Config.sendInterval) { // 如果大于设定的时间，立即发送
				return true;
			}
		}
		return getCacheFileSize(context, getEventCacheName()) >= Config.sendCacheSize;
	}

	public static String getEventCacheName() {
		return "iFlyCollectorEventCache";
	}

	/* END EVENT */
	/**
	 * BOOT
	 * **************************************************************************
	 **/
	public static void addBoot(Context context, BootEntity entity) {
		// Boot records get no index, and addBoot never checks whether to send.
		JSONObject obj = EntityJsonConverter.toJson(entity);
		Logger2.info("Collector", "add boot :" + obj);
		if (obj != null) {
			CollectorCache.appendCache(context, "," + obj.toString(),
					getBootCacheName(), true);
		}
	}

	public static String getBootCacheName() {
		return "iFlyCollectorBootCache";
	}

	/* END BOOT */
	/**
	 * CLOSE
	 * *************************************************************************
	 **/
	public static void addClose(Context context, CloseEntity entity) {
		// Same comma-prefixed append as addBoot, into the close cache file, with no index and no
		// send check.
		JSONObject obj = EntityJsonConverter.toJson(entity);
		Logger2.info("Collector", "add close :" + obj);
		if (obj != null) {
			CollectorCache.appendCache(context, "," + obj.toString(),
					getCloseCacheName(), true);
		}
	}

	public static String getCloseCacheName() {
		return "iFlyCollectorCloseCache";
	}

	/* END CLOSE */
	/**
	 * ERROR
	 * *************************************************************************
	 **/
	public static void addError(Context context, ErrorEntity entity) {
		// Takes its index from the same Config.eventIndex counter as addEvent but, unlike
		// addEvent, does not check whether to send.
		entity.index = ++Config.eventIndex;
		JSONObject obj = EntityJsonConverter.toJson(entity);
		Logger2.info("Collector", "add error :" + obj);
		if (obj != null) {
			CollectorCache.appendCache(context, "," + obj.toString(),
					getErrorCacheName(), true);
		}
	}

	public static String getErrorCacheName() {
		return "iFlyCollectorErrorCache";
	}

	/* END ERROR */
	/**
	 * ONLINE
	 * ************************************************************************
	 **/
	public static SharedPreferences getOnlineConfigPrefs(Context context) {
		return context
				.getSharedPreferences("iFlyCollectorOnlineConfig", Context.MODE_PRIVATE);
	}

	// 清除缓存文件
	public static void clearCaches(Context context) {
		// Removes the four record caches but not the free-log cache, which LogSender.upload
		// deletes on its own for the freelog type.
		deleteCache(context, CollectorCache.getBootCacheName());
		deleteCache(context, CollectorCache.getEventCacheName());
		deleteCache(context, CollectorCache.getErrorCacheName());
		deleteCache(context, CollectorCache.getCloseCacheName());
	}

	/**
	 * Computed once at class load from the external storage path; LogSender.upload checks
	 * WRITE_EXTERNAL_STORAGE before it calls saveLogFile, which writes under this path.
	 */
	public static final String collectorDir = Environment
			.getExternalStorageDirectory().getPath()
			+ "/android/com/iflytek/idata/collector/";

	/**
	 * 保存发送记录
	 * 
	 * @param c
	 * @param content
	 */
	public static void saveLogFile(Context c, String content,
			Map<String, String> url, String type) {
		// 首先创建app信息的文件夹，如果没有创建
		AppInfo info = new AppInfo();
		// App details are gathered on every call and written to info.txt, replacing the previous
		// copy.
		info.appId = AppUtils.getAppId(c);
		info.channel = AppUtils.getChannel(c);
		info.versionName = AppUtils.getVersionName(c);
		info.appName = AppUtils.getAppName(c);
		info.packageName = c.getPackageName();
		info.source = Config.source;
		info.destination = Config.destination;

		File dir = new File(collectorDir + info.packageName);
		if (!dir.exists()) { // 如果文件夹不存在则创建
			dir.mkdirs();
		}
		String infoStr = info.toString();
		File infoFile = new File(dir, "info.txt");
		// Each entry becomes key=value; and the last semicolon is removed. Example: {a=1, b=2}
		// gives a=1;b=2, which is added after a comma to the info string, in the map's iteration
		// order.
		if (null != url && !url.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> u : url.entrySet()) {
				sb.append(u.getKey() + "=" + u.getValue() + ";");
			}
			if (sb.length() > 1) {
				sb.deleteCharAt(sb.length() - 1);
			}
			if (sb.length() > 0) {
				infoStr += "," + sb.toString();
			}
		}
		writeEncodedFile(infoFile, infoStr);

		// In test mode the folder name gets a test prefix, so salog becomes testsalog and test
		// logs stay apart from regular ones.
		if (Config.testMode) {
			type = "test" + type;
		}
		File logDir = new File(dir, type);
		if (!logDir.exists()) {
			logDir.mkdir();
		}
		// 创建日志内容，文件名用时间来表示，之间由低到高排序
		File log = new File(logDir, System.currentTimeMillis() + "");
		writeEncodedFile(log, content);
	}

	/**
	 * 对文件加密后写入<br>
	 * 
	 * @param file
	 *            写入的文件
	 * @param source
	 *            写入的内容
	 */
	private static void writeEncodedFile(File file, String source) {
		// Missing parent folders are created first; if that fails, FileOutputStream throws and the
		// catch below prints it.
		if (!file.getParentFile().exists()) { // 如果文件夹不存在则创建
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// The text is encoded as UTF-8 and each byte XORed with 5, so 'a' (0x61) is stored as
			// 0x64; XORing again with 5 restores the original byte.
			byte[] bs = source.getBytes("utf-8");
			for (int i = 0; i < bs.length; i++) {
				bs[i] &= 0xff;
				bs[i] = (byte) (bs[i] ^ 5);
			}
			fos.write(bs);
			fos.flush();
		} catch (Exception e) {
			// Errors are printed, not rethrown, so saveLogFile returns normally even when nothing
			// was written.
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		} finally {
			HeaderParser.closeQuietly(fos);
		}
	}

	/* END SHARED PREF */
	/**
	 * util methods
	 * ********************************************************************
	 */
	/**
	 * 将内容写入文件中，–file 文件路径 –content 写入内容
	 * 
	 * * 目录如果不存在，创建目录，文件如果不存在，则新建文件
	 */
	public static void writeFile(String filePath, String content, boolean append) {
		// Takes an absolute path and honours the append flag; LogSender.writeConfig passes false
		// to replace its config file.
		File file = new File(filePath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		appendText(file, content, append);
	}

	/**
	 * 更新本地指定文件 追加/覆盖：根据 append 参数。
	 * 
	 * @param file
	 * @param content
	 */
	public static void appendText(File file, String content, boolean append) {
		// IOExceptions are printed and swallowed, so callers get no sign of failure.
		try {
			writeText(file, content, append);
		} catch (IOException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * FileWriter uses the platform default charset, and with append false it truncates the file
	 * first. The finally block closes the writer even when write throws, and the exception still
	 * reaches the caller.
	 */
	private static void writeText(File file, String content, boolean append)
			throws IOException {
		FileWriter out = null;
		try {
			out = new FileWriter(file, append);
			out.write(content);
			out.flush();
		} finally {
			HeaderParser.closeQuietly(out);
		}
	}

	/**
	 * 
	 * 从本地文件读取
	 * 
	 * @param file
	 * @return content
	 */
	public static String readText(File file) {
		// Returns null when the path does not exist, is a directory, or cannot be read. Unlike
		// readCacheFile it accepts any path, such as the external config file that LogSender
		// reads.
		String ret = null;
		if (file.exists() && file.isFile()) {
			FileInputStream fis = null;
			InputStreamReader isr = null;
			StringWriter sw = null;

			try {
				fis = new FileInputStream(file);
				isr = new InputStreamReader(fis);
				char[] buff = new char[1024];
				sw = new StringWriter();

				int read = 0;
				while (-1 != (read = isr.read(buff))) {
					sw.write(buff, 0, read);
				}
				ret = sw.toString();
			} catch (Throwable e) {
				Logger2.error("Collector", "read from local file error. ", e);
			} finally {
				HeaderParser.closeQuietly(fis);
				HeaderParser.closeQuietly(isr);
				HeaderParser.closeQuietly(sw);
			}
		}
		return ret;
	}

	public static SharedPreferences getSystemConfigPrefs(Context context) {
		return context.getSharedPreferences("iFlyCollectorSystemConfig",  Context.MODE_PRIVATE);
	}
}
