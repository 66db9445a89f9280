/*
 * Records what the student does in the learning and VIP screens (clicks, tabs, downloads,
 * purchases) as user actions: each record names the action and sends its details as a small JSON
 * object through the user-action log request, under the current user. A record never blocks or
 * fails the screen: no callback is given and errors are dropped.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.BrushingModel;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONObject;

/**
 * Only a holder of static record methods; each public method below picks a fixed action name and
 * passes its arguments to send as alternating key and value.
 */
public class OperateRecord {

    /**
     * The private constructor keeps anyone from making an instance, because there is no state to
     * hold.
     */
    private OperateRecord() {
    }

    /**
     * @param keyValues 依次为键和值
     */
    private static void send(String action, Object... keyValues) {
        // The outer catch covers building the JSON and the network call, so a failure in either is
        // printed and never reaches the screen that made the record.
        try {
            JSONObject data = new JSONObject();
            // Arguments are read two at a time. A key left without a value at the end is ignored,
            // so ("id", "v1", "type") gives {"id":"v1"}. With no arguments the data is an empty
            // object, "{}".
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A null value is stored as "" so its key still appears in the sent object,
                // because org.json's put with a null value removes the key instead of storing it.
                // Keys go through String.valueOf, so a null key becomes "null". Boxed ints stay
                // JSON numbers: recordDownloadClick("v1", null, 2) sends
                // {"id":"v1","status":"","type":2}.
                data.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
            // The user id falls back to "" so a record is still sent when no user info can be
            // read.
            String userId = "";
            try {
                userId = CommonUserInfo.getInstance().getUserId();
            } catch (CommonUserInfo.UserInfoException e) {
                // Only the trace of the user-info failure is printed; the record goes on with the
                // empty id.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            // data.toString() turns the details into compact JSON text, which is the form
            // sendUserAction takes.
            PaperEngine.getInstance().getNetworkManager().sendUserAction(userId, action, data.toString());
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * This no-argument overload sends only the action name, with empty details.
     */
    public static void record() {
        send("zxb_volume_entry");
    }

    /**
     * This overload differs from record() by its argument: it logs an exercise entry rather than a
     * paper entry.
     */
    public static void record(String exerciseId) {
        send("zxb_exercise_entry", "exerciseId", exerciseId);
    }

    /**
     * The model must not be null, because its getters run here, before send and outside its try.
     * The index is sent as a number.
     */
    public static void recordAnswerClick(BrushingModel model) {
        send("zxb_brushing_answer", "subject", model.getmSubjectName(), "index", model.getmIndex());
    }

    public static void recordBannerClick(String bannerId, String link) {
        send("zxb_banner_click", "id", bannerId, "link", link);
    }

    public static void recordBuyChannel(String way, String from) {
        send("zxb_buy_channel", "way", way, "from", from);
    }

    public static void recordClick(String position, String link, String tag, String id) {
        send("zxb_popup_click", "position", position, "link", link, "tag", tag, "id", id);
    }

    public static void recordClose(String position, String link, String tag, String id) {
        send("zxb_popup_close", "position", position, "link", link, "tag", tag, "id", id);
    }

    public static void recordContentItemClick(String name) {
        send("zxb_vip_content_click", "name", name);
    }

    public static void recordCourseMoreClick() {
        send("zxb_course_more");
    }

    /**
     * The status is sent as text and the type as a JSON number, so the two keep different JSON
     * types.
     */
    public static void recordDownloadClick(String volumeId, String status, int type) {
        send("zxb_volume_download", "id", volumeId, "status", status, "type", type);
    }

    public static void recordDownloadListEdit() {
        send("zxb_download_list_edit");
    }

    public static void recordDownloadListTab(String tab) {
        send("zxb_download_list_tab", "tab", tab);
    }

    public static void recordErrorBookDownloadClick(String state) {
        send("zxb_errorbook_download", "state", state);
    }

    /**
     * All three filter values are sent as given; any that is null shows up as "".
     */
    public static void recordErrorBookFilterConfirm(String menu, String subjectCode, String desc) {
        send("zxb_errorbook_filter", "menu", menu, "subjectCode", subjectCode, "desc", desc);
    }

    public static void recordErrorBookShare() {
        send("zxb_errorbook_share");
    }

    public static void recordErrorBookTab(String tab) {
        send("zxb_errorbook_tab", "tab", tab);
    }

    public static void recordExerciseClick(String exerciseId) {
        send("zxb_exercise_click", "exerciseId", exerciseId);
    }

    public static void recordExportReport() {
        send("zxb_export_report");
    }

    public static void recordExportReportClick(String examId) {
        send("zxb_export_report_click", "examId", examId);
    }

    public static void recordGoPayClick(String from, String vipType) {
        send("zxb_go_pay", "from", from, "vipType", vipType);
    }

    /**
     * The page id goes under the key "page", as it does for the other search records.
     */
    public static void recordHistoryDelete(String pageId) {
        send("zxb_search_history_delete", "page", pageId);
    }

    public static void recordHistoryWordClick(String pageId) {
        send("zxb_search_history_click", "page", pageId);
    }

    /**
     * pageType is an int, so it goes out as a number beside the text page id and tag.
     */
    public static void recordHotWordClick(String pageId, int pageType, String tag) {
        send("zxb_search_hot_click", "page", pageId, "pageType", pageType, "tag", tag);
    }

    public static void recordLostScoreHistoryClick(String subjectCode, String topicId) {
        send("zxb_lost_score_history", "subjectCode", subjectCode, "topicId", topicId);
    }

    public static void recordMenuClick(String title) {
        send("zxb_menu_click", "title", title);
    }

    public static void recordModule(String module) {
        send("zxb_module", "module", module);
    }

    public static void recordMoreVideoClick(String subjectCode) {
        send("zxb_more_video", "subjectCode", subjectCode);
    }

    public static void recordOnlineServiceClick() {
        send("zxb_online_service");
    }

    public static void recordOperation(String subjectCode, String anchorId) {
        send("zxb_anchor_operation", "subjectCode", subjectCode, "anchorId", anchorId);
    }

    public static void recordPaperButtonClick(String paperId, String button) {
        send("zxb_paper_button", "id", paperId, "button", button);
    }

    public static void recordPaperClick(String paperId) {
        send("zxb_paper_click", "id", paperId);
    }

    /**
     * This uses the same keys and types as recordDownloadClick but a different action name, so the
     * two are counted apart.
     */
    public static void recordPaperOperation(String paperId, String status, int type) {
        send("zxb_paper_operation", "id", paperId, "status", status, "type", type);
    }

    public static void recordPaperStudy(String paperId) {
        send("zxb_paper_study", "id", paperId);
    }

    public static void recordPayHelpClick() {
        send("zxb_pay_help");
    }

    public static void recordPlanClick(String examId, String subjectName) {
        send("zxb_plan_click", "examId", examId, "subject", subjectName);
    }

    /**
     * fromPlan is sent as a number, not as a boolean.
     */
    public static void recordPocketCourseClick(String courseId, int fromPlan) {
        send("zxb_pocket_course", "courseId", courseId, "fromPlan", fromPlan);
    }

    public static void recordPocketMoreClick() {
        send("zxb_pocket_more");
    }

    public static void recordPracticeMoreClick() {
        send("zxb_practice_more");
    }

    public static void recordPracticeReportView(String exerciseId) {
        send("zxb_practice_report", "exerciseId", exerciseId);
    }

    /**
     * The resource id goes under the plain key "id", next to its subject code and type.
     */
    public static void recordRecommendClick(String subjectCode, String resourceId, String type) {
        send("zxb_recommend_click", "subjectCode", subjectCode, "id", resourceId, "type", type);
    }

    public static void recordSampleSubscribe(String type) {
        send("zxb_sample_subscribe", "type", type);
    }

    public static void recordStudyPlanItemClick(String examId, String subjectName) {
        send("zxb_study_plan_item", "examId", examId, "subject", subjectName);
    }

    public static void recordStudyPlanMoreClick() {
        send("zxb_study_plan_more");
    }

    /**
     * recordSubject, recordSubjectBrowse and recordSubjectSwitch send the same two keys, tab and
     * subject. Only the action name tells them apart.
     */
    public static void recordSubject(String tab, String subjectName) {
        send("zxb_volume_subject", "tab", tab, "subject", subjectName);
    }

    public static void recordSubjectBrowse(String tab, String subjectName) {
        send("zxb_library_subject", "tab", tab, "subject", subjectName);
    }

    public static void recordSubjectClick() {
        send("zxb_rec_subject_click");
    }

    public static void recordSubjectFilter(String subjectCode, String date) {
        send("zxb_rec_subject_filter", "subjectCode", subjectCode, "date", date);
    }

    public static void recordSubjectSwitch(String tab, String subjectName) {
        send("zxb_subject_switch", "tab", tab, "subject", subjectName);
    }

    public static void recordVideoClick(String videoId) {
        send("zxb_video_click", "id", videoId);
    }

    /**
     * This sends the same action as the two-argument overload below, but without a position key.
     */
    public static void recordVolumeClick(String volumeId) {
        send("zxb_volume_click", "id", volumeId);
    }

    /**
     * The position is added as a number. Records from both overloads share one action name, so
     * only the presence of "position" tells them apart.
     */
    public static void recordVolumeClick(String volumeId, int position) {
        send("zxb_volume_click", "id", volumeId, "position", position);
    }
}
