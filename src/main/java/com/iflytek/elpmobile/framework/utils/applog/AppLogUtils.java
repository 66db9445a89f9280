/*
 * Reports study events and page creations to LogInfoClient under the modules study and page, with
 * no extra data; the context arguments are not used.
 */
package com.iflytek.elpmobile.framework.utils.applog;

import android.app.Activity;
import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

/**
 * Operation logs of the homework and study screens, filed through LogInfoClient.
 */
public class AppLogUtils {

    public static final AppLogUtils instance = new AppLogUtils();

    public void logEvent(Context context, String name) {
        LogInfoClient.getInstance().report("study", name, null);
    }

    public static class PageTracker {
        public static void onPageCreate(Activity activity) {
            // The page is named by the activity's simple class name.
            LogInfoClient.getInstance().report("page", activity.getClass().getSimpleName(), null);
        }
    }
}
