/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: the SDK log and its diagnose report.
 */
package com.gensee.utils;

import android.content.Context;
import android.util.Log;

import com.gensee.common.ServiceType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

public class GenseeLog {

    private static final int MAX_LINES = 500;
    private static final LinkedList<String> lines = new LinkedList<String>();

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        synchronized (lines) {
            lines.add(System.currentTimeMillis() + " " + tag + ": " + msg);
            if (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
    }

    /**
     * Writes the recent SDK log into a diagnose report named fileName (in the cache directory) and
     * answers where it lies; an empty answer when it can't be written.
     */
    public static String reportDiagonse(Context context, String fileName, ServiceType serviceType, boolean includeLog) {
        File file = new File(context.getCacheDir(), fileName);
        try {
            FileWriter writer = new FileWriter(file);
            try {
                writer.write("service " + serviceType + "\n");
                if (includeLog) {
                    synchronized (lines) {
                        for (String line : lines) {
                            writer.write(line);
                            writer.write("\n");
                        }
                    }
                }
            } finally {
                writer.close();
            }
            return file.toURI().toString();
        } catch (IOException e) {
            return "";
        }
    }
}
