package com.iflytek.elpmobile.framework.utils.log;

import android.content.Context;

/**
 * Events of the paper screens, filed through LogInfoClient.
 */
public class EventLogUtils {

    public static class SubjectLogger {
        public static void logSubject(Context context, String subjectName) {
            AppLogUtils.event("subject", "select", subjectName);
        }
    }
}
