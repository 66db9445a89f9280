/*
 * Static logging to logcat. Only log() also appends to log.txt under the folder set by init, and
 * only after init chose LOG_FILE with a non-null path. Until init runs the type is LOG_NULL, so
 * nothing goes to files.
 */
package com.iflytek.elpmobile.framework.utils.logger;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * The app's log: to logcat, and to files under the folder given to {@link #init} when the log type
 * asks for it.
 */
public class Logger {

    public enum LogType {
        LOG_NULL, LOG_FILE
    }

    private static String logPath;
    private static LogType logType = LogType.LOG_NULL;

    public static void init(String path, LogType type) {
        logPath = path;
        logType = type;
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text null before logcat sees it.
        Log.i(tag, String.valueOf(msg));
        if (logType == LogType.LOG_FILE && logPath != null) {
            writeToFile(logPath, "log.txt", tag + ": " + msg + "\n", true);
        }
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug("Logger", msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error("Logger", msg);
    }

    /** Writes (or appends) text to dir/fileName. */
    public static void writeToFile(String dir, String fileName, String text, boolean append) {
        File folder = new File(dir);
        // mkdirs returns false when the folder already exists, so its result is not checked.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName), append)) {
            out.write(text.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            // Failures are logged to logcat and swallowed, so callers never see an exception.
            Log.e("Logger", "can't write " + fileName, e);
        }
    }
}
