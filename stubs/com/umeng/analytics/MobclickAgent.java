/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which can't be had here: it
 * keeps the pages and sessions the app reports in memory instead of sending them.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> pages = new ArrayList<String>();
    private static boolean activityDurationTrack = true;
    private static int resumed;

    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }

    public static synchronized void onPageStart(String page) {
        pages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        pages.remove(page);
    }

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        resumed = Math.max(0, resumed - 1);
    }
}
