/*
 * Reports paper-screen and web-page events through LogInfoClient. Most events come from nested
 * classes whose static methods call report with a fixed module and event and no attributes.
 * logEvent and log instead pass data from web pages to the client. EntryLogger is the one group
 * reached through an instance, the shared logger field, and all three of its events share module
 * "exam_history".
 */
package com.iflytek.elpmobile.utils.log;

import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

import java.util.Collections;
import java.util.Map;

/**
 * Operation logs of the paper screens and their web pages, filed through LogInfoClient by module
 * and event.
 */
public class AppLogUtils {

    /**
     * Events with fixed names carry no attributes, so null is passed.
     */
    static void report(String module, String event) {
        LogInfoClient.getInstance().report(module, event, null);
    }

    /** An event a web page reports, with its attributes. */
    public static void logEvent(Context context, String module, String code, Map<String, String> attributes) {
        // Module and code are passed as given, so the web page chooses both; the attributes map
        // goes to the client as the caller built it.
        LogInfoClient.getInstance().report(module, code, attributes);
    }

    /** A message a web page logs. */
    public static void log(Context context, String message) {
        // Wraps the message as a single "detail" attribute under module "web", event "log"; the
        // map from Collections.singletonMap is immutable and holds just that one entry.
        LogInfoClient.getInstance().report("web", "log", Collections.singletonMap("detail", message));
    }

    /**
     * One shared EntryLogger; its methods are instance methods, so callers reach them through this
     * field, e.g. AppLogUtils.logger.logPaperEntry(context).
     */
    public static final EntryLogger logger = new EntryLogger();

    /** Which report screens are opened. */
    public static class EntryLogger {
        public void logReportEntry(Context context) {
            report("exam_history", "reportEntry");
        }

        public void logTopicParseEntry(Context context) {
            report("exam_history", "topicParseEntry");
        }

        public void logPaperEntry(Context context) {
            report("exam_history", "paperEntry");
        }
    }

    /**
     * Events of the VIP guide on three screens (analysis, errorBook, volume); for each there is
     * shown, close, and one event for each of three pay buttons (silver, gold, zxb).
     */
    public static class VipGuideTracker {
        public static void analysisShown(Context context) {
            report("VipGuideTracker", "analysisShown");
        }

        public static void analysisClose(Context context) {
            report("VipGuideTracker", "analysisClose");
        }

        public static void analysisSilverPay(Context context) {
            report("VipGuideTracker", "analysisSilverPay");
        }

        public static void analysisGoldPay(Context context) {
            report("VipGuideTracker", "analysisGoldPay");
        }

        public static void analysisZxbPay(Context context) {
            report("VipGuideTracker", "analysisZxbPay");
        }

        public static void errorBookShown(Context context) {
            report("VipGuideTracker", "errorBookShown");
        }

        public static void errorBookClose(Context context) {
            report("VipGuideTracker", "errorBookClose");
        }

        public static void errorBookSilverPay(Context context) {
            report("VipGuideTracker", "errorBookSilverPay");
        }

        public static void errorBookGoldPay(Context context) {
            report("VipGuideTracker", "errorBookGoldPay");
        }

        public static void errorBookZxbPay(Context context) {
            report("VipGuideTracker", "errorBookZxbPay");
        }

        public static void volumeShown(Context context) {
            report("VipGuideTracker", "volumeShown");
        }

        public static void volumeClose(Context context) {
            report("VipGuideTracker", "volumeClose");
        }

        public static void volumeSilverPay(Context context) {
            report("VipGuideTracker", "volumeSilverPay");
        }

        public static void volumeGoldPay(Context context) {
            report("VipGuideTracker", "volumeGoldPay");
        }

        public static void volumeZxbPay(Context context) {
            report("VipGuideTracker", "volumeZxbPay");
        }
    }

    /**
     * Module names below are string literals, not read from the class name, so renaming a nested
     * class leaves the logged module as it was.
     */
    public static class Event {
        public static void logOnlineServiceClick(Context context) {
            report("Event", "logOnlineServiceClick");
        }
    }

    public static class PageLog {
        public static void logSecondTabSelected(Context context) {
            report("PageLog", "logSecondTabSelected");
        }

        public static void logThirdTabSelected(Context context) {
            report("PageLog", "logThirdTabSelected");
        }
    }

    public static class Report {
        public static void recordClick(Context context) {
            report("Report", "recordClick");
        }

        public static void recordShow(Context context) {
            report("Report", "recordShow");
        }
    }

    public static class VideoStudy {
        public static void logVideoItemClick(Context context) {
            report("VideoStudy", "logVideoItemClick");
        }
    }

    /**
     * Files under module "Reporter", not "VideoStudy", so the two video events land in different
     * modules.
     */
    public static class Reporter {
        public static void reportVideoStudyEntry(Context context) {
            report("Reporter", "reportVideoStudyEntry");
        }
    }

    public static class Session {
        public static void record(Context context) {
            report("Session", "record");
        }
    }
}
