package com.iflytek.elpmobile.utils.statistics;

import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

/**
 * Events of the paper screens, filed through LogInfoClient.
 */
public class AppLogUtils {

    public static class EventLogger {
        public static void logEvent(Context context, String event) {
            LogInfoClient.getInstance().report("evaluation", event, null);
        }
    }
}
