/*
 * Files each exam-report screen event with LogInfoClient as an "event" under "exam_report", with
 * the event name as the only "detail" entry.
 */
package com.iflytek.elpmobile.framework.utils.statistics;

import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

import java.util.Collections;

/**
 * Events of the exam report screens, filed through LogInfoClient.
 */
public class AppLogUtils {

    public static class ExamReport {
        public static void onEvent(Context context, String name) {
            LogInfoClient.getInstance().report("exam_report", "event", Collections.singletonMap("detail", name));
        }
    }
}
