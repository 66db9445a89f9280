/*
 * Sends user-action events to the network manager, each tagged with the current user id. Every
 * public method is a thin wrapper that passes a fixed action string, equal to its own name, to one
 * private log method. That method turns the arguments into a JSON array of strings. Reporting is
 * skipped quietly when no network manager is available. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.app.AppContext;

import org.json.JSONArray;

/**
 * 口袋课堂的用户行为统计：每个埋点以方法名为action，参数按顺序放入data上报。
 */
public final class StatisticsUtils {

    private StatisticsUtils() {
    }

    /**
     * Shared path for every event: it builds the data payload and hands it to reportUserAction
     * together with the user id and the action.
     */
    private static void log(String action, Object... values) {
        // With no network manager the event is dropped, not queued, so events raised before it
        // exists are lost.
        if (AppContext.getInstance().getNetworkManager() == null) {
            return;
        }
        JSONArray data = new JSONArray();
        // Each value is stored as its String.valueOf form, so numbers and nulls become strings:
        // ("c1", 3, null) gives ["c1","3","null"].
        for (Object value : values) {
            data.put(String.valueOf(value));
        }
        // The payload goes out as the array's JSON text, not as a JSON object.
        AppContext.getInstance().getNetworkManager().reportUserAction(UserManager.getInstance().getUserId(), action, data.toString());
    }

    /**
     * The no-argument wrappers always send the empty array "[]".
     */
    public static void logActivityClick() {
        log("logActivityClick");
    }

    public static void logAddToTrolleyClick() {
        log("logAddToTrolleyClick");
    }

    /**
     * The caller's varargs array is handed to log as its own varargs array, so the values are not
     * nested inside a one-element array.
     */
    public static void logAttachmentClick(Object... values) {
        log("logAttachmentClick", values);
    }

    public static void logAttendCourseClick() {
        log("logAttendCourseClick");
    }

    public static void logChannelCourseClick(Object... values) {
        log("logChannelCourseClick", values);
    }

    public static void logCheckoutClick() {
        log("logCheckoutClick");
    }

    public static void logClickEvent(Object... values) {
        log("logClickEvent", values);
    }

    public static void logCourseClick(Object... values) {
        log("logCourseClick", values);
    }

    public static void logCourseDetailAction(Object... values) {
        log("logCourseDetailAction", values);
    }

    public static void logCourseDetailClick(Object... values) {
        log("logCourseDetailClick", values);
    }

    public static void logCourseDetailView(Object... values) {
        log("logCourseDetailView", values);
    }

    public static void logCourseFolderClick(Object... values) {
        log("logCourseFolderClick", values);
    }

    public static void logCourseHomeShow(Object... values) {
        log("logCourseHomeShow", values);
    }

    public static void logCourseHomepageOpen(Object... values) {
        log("logCourseHomepageOpen", values);
    }

    public static void logCourseItemClick(Object... values) {
        log("logCourseItemClick", values);
    }

    public static void logCourseReportClick(Object... values) {
        log("logCourseReportClick", values);
    }

    public static void logCourseReportShow(Object... values) {
        log("logCourseReportShow", values);
    }

    public static void logCourseView(Object... values) {
        log("logCourseView", values);
    }

    public static void logDeleteClick() {
        log("logDeleteClick");
    }

    public static void logEvaluationClick(Object... values) {
        log("logEvaluationClick", values);
    }

    /**
     * logEvent and onEvent send different action strings, so the receiving side counts them as
     * separate events even with the same values.
     */
    public static void logEvent(Object... values) {
        log("logEvent", values);
    }

    public static void logEventWithSource(Object... values) {
        log("logEventWithSource", values);
    }

    public static void logEventWithValue(Object... values) {
        log("logEventWithValue", values);
    }

    public static void logExpressNumClick() {
        log("logExpressNumClick");
    }

    public static void logFirstGroupCourseClick(Object... values) {
        log("logFirstGroupCourseClick", values);
    }

    public static void logGoToTrolleyClick() {
        log("logGoToTrolleyClick");
    }

    public static void logGroupCourseClick(Object... values) {
        log("logGroupCourseClick", values);
    }

    public static void logGroupDialogShow(Object... values) {
        log("logGroupDialogShow", values);
    }

    public static void logGroupJoinClick(Object... values) {
        log("logGroupJoinClick", values);
    }

    public static void logGroupMoreCourseClick(Object... values) {
        log("logGroupMoreCourseClick", values);
    }

    public static void logGrowthRecordClick() {
        log("logGrowthRecordClick");
    }

    public static void logHomeworkClick(Object... values) {
        log("logHomeworkClick", values);
    }

    public static void logJumpTrolley() {
        log("logJumpTrolley");
    }

    public static void logMyCourseClick() {
        log("logMyCourseClick");
    }

    public static void logPageEvent(Object... values) {
        log("logPageEvent", values);
    }

    public static void logPayClick(Object... values) {
        log("logPayClick", values);
    }

    public static void logPayCourseClick(Object... values) {
        log("logPayCourseClick", values);
    }

    public static void logPlaybackClick(Object... values) {
        log("logPlaybackClick", values);
    }

    /**
     * logQQGroupClick and logQqGroupClick differ only in letter case, and each reports under its
     * own action string.
     */
    public static void logQQGroupClick(Object... values) {
        log("logQQGroupClick", values);
    }

    /**
     * This is a separate action from the two group-click events and is counted on its own.
     */
    public static void logQQGroupJoin(Object... values) {
        log("logQQGroupJoin", values);
    }

    public static void logQqGroupClick(Object... values) {
        log("logQqGroupClick", values);
    }

    public static void logScoreBoardClick(Object... values) {
        log("logScoreBoardClick", values);
    }

    public static void logScoreBoardShow(Object... values) {
        log("logScoreBoardShow", values);
    }

    public static void logSearch(Object... values) {
        log("logSearch", values);
    }

    public static void logSecondGroupCourseClick(Object... values) {
        log("logSecondGroupCourseClick", values);
    }

    public static void logSelectCourse() {
        log("logSelectCourse");
    }

    public static void logSelectPayCoursePageOpen() {
        log("logSelectPayCoursePageOpen");
    }

    public static void logShareClick(Object... values) {
        log("logShareClick", values);
    }

    public static void logSimpleSelectCourseShow() {
        log("logSimpleSelectCourseShow");
    }

    public static void logSpecialCoursePageOpen() {
        log("logSpecialCoursePageOpen");
    }

    public static void logSubjectCourseClick(Object... values) {
        log("logSubjectCourseClick", values);
    }

    public static void logTeacherHeadClick() {
        log("logTeacherHeadClick");
    }

    public static void logTodayCourseClick(Object... values) {
        log("logTodayCourseClick", values);
    }

    public static void logTrolleyOrderShow() {
        log("logTrolleyOrderShow");
    }

    public static void logUnionCoursePayClick() {
        log("logUnionCoursePayClick");
    }

    /**
     * Methods with the "on", "record", "track" or "report" prefixes take the same path as the
     * "log" ones; only the action string changes.
     */
    public static void onCoinConvertClick() {
        log("onCoinConvertClick");
    }

    public static void onDailyQuestionClick() {
        log("onDailyQuestionClick");
    }

    public static void onDeleteCacheClick() {
        log("onDeleteCacheClick");
    }

    public static void onDownloadClick() {
        log("onDownloadClick");
    }

    public static void onEvaluateTeacherClick(Object... values) {
        log("onEvaluateTeacherClick", values);
    }

    public static void onEvaluationSubmit() {
        log("onEvaluationSubmit");
    }

    public static void onEvaluationTeacherOpen() {
        log("onEvaluationTeacherOpen");
    }

    public static void onEvent(Object... values) {
        log("onEvent", values);
    }

    public static void onExaminationPaperClick() {
        log("onExaminationPaperClick");
    }

    public static void onFinishPocketHomework() {
        log("onFinishPocketHomework");
    }

    public static void onHandoutDownloadClick(Object... values) {
        log("onHandoutDownloadClick", values);
    }

    public static void onHisCourseListStart() {
        log("onHisCourseListStart");
    }

    public static void onHomeworkClick(Object... values) {
        log("onHomeworkClick", values);
    }

    public static void onIntroduceClick() {
        log("onIntroduceClick");
    }

    public static void onIntroduceOpen() {
        log("onIntroduceOpen");
    }

    public static void onLocalSeeClick() {
        log("onLocalSeeClick");
    }

    public static void onMaterialClick() {
        log("onMaterialClick");
    }

    public static void onMyCoinPageOpen() {
        log("onMyCoinPageOpen");
    }

    public static void onMySuperScholarClick() {
        log("onMySuperScholarClick");
    }

    public static void onMySuperScholarPageOpen() {
        log("onMySuperScholarPageOpen");
    }

    public static void onPaperDownload() {
        log("onPaperDownload");
    }

    public static void onRecommendCourseClick() {
        log("onRecommendCourseClick");
    }

    public static void onShowImageClick() {
        log("onShowImageClick");
    }

    public static void onSoBotChatClick() {
        log("onSoBotChatClick");
    }

    public static void onSunPhotoClick() {
        log("onSunPhotoClick");
    }

    public static void onSunPhotoOpen() {
        log("onSunPhotoOpen");
    }

    public static void onSunPhotoUpload() {
        log("onSunPhotoUpload");
    }

    public static void onSuperScholarClick() {
        log("onSuperScholarClick");
    }

    public static void onSuperScholarDetailStart() {
        log("onSuperScholarDetailStart");
    }

    public static void onSuperScholarOpen() {
        log("onSuperScholarOpen");
    }

    public static void onSystemCourseClick(Object... values) {
        log("onSystemCourseClick", values);
    }

    public static void onVoucherSeeClick() {
        log("onVoucherSeeClick");
    }

    /**
     * Renaming any of these methods does not change the reported action, because the string
     * literal is what gets sent, not the method name.
     */
    public static void recordCircuit(Object... values) {
        log("recordCircuit", values);
    }

    public static void recordCourseCalendarClick() {
        log("recordCourseCalendarClick");
    }

    public static void recordGrowthClick(Object... values) {
        log("recordGrowthClick", values);
    }

    public static void recordLogUpload(Object... values) {
        log("recordLogUpload", values);
    }

    public static void recordPageView() {
        log("recordPageView");
    }

    public static void recordSubjectCode(Object... values) {
        log("recordSubjectCode", values);
    }

    /**
     * The action string here is just "report", which is distinct from "reportClick" below.
     */
    public static void report() {
        log("report");
    }

    public static void reportClick() {
        log("reportClick");
    }

    public static void trackDailyQuestionDetailView() {
        log("trackDailyQuestionDetailView");
    }
}
