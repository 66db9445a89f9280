/*
 * Groups VIP purchase-screen events into nested classes. Each method calls the shared report
 * helper with its nested class's name as the module and its own name as the event, and passes no
 * attributes.
 */
package com.iflytek.elpmobile.utils.applog;

import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

/**
 * Operation logs of the VIP purchase screens, filed through LogInfoClient.
 */
public class AppLogUtils {

    /**
     * Package-private, so only this package files through it; the attributes argument is always
     * null.
     */
    static void report(String module, String event) {
        LogInfoClient.getInstance().report(module, event, null);
    }

    public static class PaperLog {
        public static void onStartRobot(Context context) {
            report("PaperLog", "onStartRobot");
        }

        public static void onRenewalPayClick(Context context) {
            report("PaperLog", "onRenewalPayClick");
        }
    }

    /**
     * Events of the cancel dialog and its page, the consult-package button and the pay-help link.
     */
    public static class Tracker {
        public static void logCancelDialogShow(Context context) {
            report("Tracker", "logCancelDialogShow");
        }

        public static void logCancelDialogPageShow(Context context) {
            report("Tracker", "logCancelDialogPageShow");
        }

        public static void logConsultPackageClick(Context context) {
            report("Tracker", "logConsultPackageClick");
        }

        public static void logPayHelpClick(Context context) {
            report("Tracker", "logPayHelpClick");
        }
    }

    public static class OnlineService {
        public static void recordStart(Context context) {
            report("OnlineService", "recordStart");
        }
    }
}
