/*
 * Stand-in for the maker's event-statistics SDK (com.iflytek.loggerstatic), which can't be had:
 * instead of sending the app's events to the statistics service it appends each one, with the app
 * id, channel, user and time, to loggerstatic/events.log in the app's files directory (and to
 * Logcat in debug mode).
 */
package com.iflytek.loggerstatic;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class LoggerStatic {

    private static final String TAG = "LoggerStatic";

    private static File sLogFile;
    private static String sAppId = "";
    private static String sChannel = "";
    private static String sUserId = "";
    private static boolean sDebug;
    private static boolean sEnabled;

    public static void init(Context context, String appId, String channel, boolean enabled) {
        File dir = new File(context.getApplicationContext().getFilesDir(), "loggerstatic");
        dir.mkdirs();
        sLogFile = new File(dir, "events.log");
        sAppId = appId;
        sChannel = channel;
        sEnabled = enabled;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setUserId(String userId) {
        sUserId = userId == null ? "" : userId;
    }

    public static synchronized void doLog(String message) {
        String line = System.currentTimeMillis() + "\t" + sAppId + "\t" + sChannel + "\t" + sUserId + "\t" + message + "\n";
        if (sDebug) {
            Log.d(TAG, line);
        }
        if (!sEnabled || sLogFile == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(sLogFile, true)) {
            out.write(line.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            Log.e(TAG, "can't write " + sLogFile, e);
        }
    }
}
