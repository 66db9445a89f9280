/*
 * Reports the framework's logs to LogInfoClient as a module, an event name and at most one detail.
 * The two static event methods are the single path, used by the nested loggers here and by
 * EventLogUtils and LogEvents in the same package. No method reads its Context argument.
 */
package com.iflytek.elpmobile.framework.utils.log;

import android.app.Activity;
import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

import java.util.Collections;

/**
 * Operation logs of the framework's screens, filed through LogInfoClient by module and event.
 */
public class AppLogUtils {

    /**
     * Package-private, so only classes in this package report through it; no extra data is sent.
     */
    static void event(String module, String event) {
        LogInfoClient.getInstance().report(module, event, null);
    }

    static void event(String module, String event, String detail) {
        // The detail is sent as a one-entry map under the key detail, whose value may be null.
        LogInfoClient.getInstance().report(module, event, Collections.singletonMap("detail", detail));
    }

    /** Messages from the web pages. */
    public static final Logger LOGGER = new Logger();
    /**
     * Shared instances, like LOGGER, for callers that log through an object rather than
     * statically.
     */
    public static final EventLogger eventLogger = new EventLogger();
    public static final PageLogger pageLogger = new PageLogger();

    public static class Logger {
        public void log(Context context, String message) {
            event("web", "log", message);
        }
    }

    public static class EventLogger {
        public void logEvent(Context context, String name) {
            event("event", name);
        }
    }

    public static class PageLogger {
        public void log(Activity activity) {
            // Pages are named by the activity's simple class name, so two activities with the same
            // simple name in different packages give the same event.
            event("page", activity.getClass().getSimpleName());
        }
    }

    public static class ZhixuebaoLog {
        public static void logScoreAnalysis(Context context) {
            event("zhixuebao", "scoreAnalysis");
        }

        public static void logImproveStudy(Context context) {
            event("zhixuebao", "improveStudy");
        }

        public static void logVipIntroduce(Context context, String from) {
            event("zhixuebao", "vipIntroduce", from);
        }
    }

    public static class PayLog {
        public static void onPayHelpShown(Context context) {
            event("pay", "payHelpShown");
        }

        public static void onPayFailedShown(Context context, String payType) {
            // The pay type travels as the detail, so failures can be told apart by payment method.
            event("pay", "payFailedShown", payType);
        }

        public static void onPayHelpDialClick(Context context) {
            event("pay", "payHelpDialClick");
        }

        public static void onPayFailedDialClick(Context context) {
            event("pay", "payFailedDialClick");
        }

        public static void onPayHelpSubmitPhoneClick(Context context) {
            event("pay", "payHelpSubmitPhoneClick");
        }

        public static void onPayFailedSubmitPhoneClick(Context context) {
            event("pay", "payFailedSubmitPhoneClick");
        }

        public static void onRepayClick(Context context, String payType) {
            event("pay", "repayClick", payType);
        }
    }

    public static class StudyLog {
        public static void onChoiceBookClick(Context context) {
            event("study", "choiceBookClick");
        }
    }
}
