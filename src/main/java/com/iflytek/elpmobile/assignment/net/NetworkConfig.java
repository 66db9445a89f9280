/*
 * Builds full request URLs by joining an ApiUrls endpoint with query parameters; each public
 * static method returns one string and shares no state with the others. Two assembly styles are
 * used. Most builders chain appendUrl, which emits '&key=value' and drops any pair whose key or
 * value is null or empty. The others concatenate 'token=' and '&name=' pieces directly, so every
 * pair appears and a null argument becomes the text 'null'. Neither style encodes values, so
 * arguments must already be valid inside a query string.
 */
package com.iflytek.elpmobile.assignment.net;

import android.text.TextUtils;

public class NetworkConfig {

    /**
     * AND is written before every pair and EQUALS between key and value.
     */
    private static final String AND = "&";
    private static final String EQUALS = "=";

    /**
     * Returns '&key=value' when both parts are non-empty, otherwise ''. For example,
     * appendUrl("token", "t1") gives "&token=t1", while appendUrl("bookCode", null) gives "", so
     * the parameter is missing from the URL.
     */
    private static String appendUrl(String key, String value) {
        String url = "";
        // TextUtils.isEmpty is true for both null and "", so both cases skip the pair.
        if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
            url = url + AND;
            url = url + key;
            url = url + EQUALS;
            url = url + value;
        }
        return url;
    }


    /**
     * Pairs come out in chain order. An empty argument is skipped, so an empty bookCode yields a
     * URL carrying only token, subjectCode and pressCode.
     */
    public static String getBookCategoryUrl(String token, String subjectCode, String pressCode, String bookCode) {
        String targetURL
                = ApiUrls.GET_BOOK_CATEGORY
                + appendUrl("token", token)
                + appendUrl("subjectCode", subjectCode)
                + appendUrl("pressCode", pressCode)
                + appendUrl("bookCode", bookCode)
        ;
        return targetURL;
    }


    public static String getKonwledgeCategoryUrl(String token, String subjectCode) {
        String targetURL
                = ApiUrls.GET_KNOWLEDGE_CATEGORY
                + appendUrl("token", token)
                + appendUrl("subjectCode", subjectCode)
        ;
        return targetURL;
    }


    /**
     * topicCount is turned into text with ""+topicCount, which is never empty, so it is always
     * sent; 0 gives "&topicCount=0".
     */
    public static String getRecommendTopicsUrl(
            String subjectCode, String token, int topicCount) {

        String targetURL
                = ApiUrls.GET_RECOMMEND_TOPICS
                + appendUrl("token", token)
                + appendUrl("subjectCode", subjectCode)
                + appendUrl("topicCount", "" + topicCount)
        ;

        return targetURL;
    }


    /**
     * Relies on GET_PRESSES ending in '?'; a null token yields 'token=null' rather than dropping
     * the pair.
     */
    public static String getAllPress(String token) {
        return ApiUrls.GET_PRESSES + "token=" + token;
    }

    public static String getGuessFriendListUrl() {
        return ApiUrls.APP_BASE + "social/getGuessUsers";
    }

    /**
     * The first pair has no '&' because GET_BOOKS already ends in '?'; later pairs add their own
     * '&'.
     */
    public static String getBook(String token, String subjectCode, String pressCode) {
        String targetUrl = ApiUrls.GET_BOOKS;
        targetUrl += "token=" + token;
        targetUrl += "&subjectCode=" + subjectCode;
        targetUrl += "&pressCode=" + pressCode;

        return targetUrl;
    }

    public static String saveBook(String token, String subjectCode, String bookCode) {
        String targetUrl = ApiUrls.SAVE_BOOK;
        targetUrl += "token=" + token;
        targetUrl += "&subjectCode=" + subjectCode;
        targetUrl += "&bookCode=" + bookCode;
        return targetUrl;
    }

    /**
     * VIDEO_BASE has no trailing slash, so each video path here starts with '/'.
     */
    public static String getVideoDecodeUrl(String token) {
        return ApiUrls.VIDEO_BASE + "/getVideoDecoderUrl?token=" + token;
    }

    /**
     * Adds its own '?' after the path because VIDEO_BASE carries none.
     */
    public static String getVideoAddPlayTimesUrl(String token, String videoId) {
        String targetUrl = ApiUrls.VIDEO_BASE + "/addPlayTimes?";
        targetUrl += "token=" + token;
        targetUrl += "&videoId=" + videoId;
        return targetUrl;
    }

    public static String getJudgeVideoUrl(String token, String videoId, String judgeType) {
        String targetUrl = ApiUrls.VIDEO_BASE + "/judgeVideo?";
        targetUrl += "token=" + token;
        targetUrl += "&videoId=" + videoId;
        targetUrl += "&judgeType=" + judgeType;
        return targetUrl;
    }

    public static String getVideoLikeDesc(String token, String videoId) {
        String targetUrl = ApiUrls.VIDEO_BASE + "/getLikeDesc?";
        targetUrl += "token=" + token;
        targetUrl += "&videoId=" + videoId;
        return targetUrl;
    }

    /**
     * WEEK_EXEC_REPORT has no '?', so this builder supplies it before token.
     */
    public static String getWeekExecReportURL(String token, String weekExcPackId) {
        String targetUrl = ApiUrls.WEEK_EXEC_REPORT;
        targetUrl += "?token=" + token;
        targetUrl += "&weekExcPackId=" + weekExcPackId;

        return targetUrl;
    }

    public static String getVacationHomeworkTopicsUrl() {
        return ApiUrls.GET_VACATION_HOMEWORK_TOPICS;
    }

    /**
     * Direct concatenation: both pairs are written even when an argument is null or empty.
     */
    public static String getRecordUrl(String token, String topicSetId) {
        String targetUrl = ApiUrls.GET_RECORD;
        targetUrl += "token=" + token;
        targetUrl += "&topicSetId=" + topicSetId;

        return targetUrl;
    }


    /**
     * 保存用户行为统计
     */
    public static String getSaveUserActionUrl(
            String userId, String action) {

        // The app pair has a fixed non-empty value and is always present; userId or action is
        // dropped when empty.
        String targeURL
                = ApiUrls.USER_ACTION
                + appendUrl("userId", userId)
                + appendUrl("action", action)
                + appendUrl("app", "tkyh")
        ;

        return targeURL;
    }

    public static String saveVacationHomeworkOneUrl() {
        return ApiUrls.SAVE_VACATION_HOMEWORK_ONE;
    }

    /**
     * The query key is lowercase 'bizcode' regardless of the parameter name.
     */
    public static String getDownloadUrlPrixUrl(String bizCode) {
        return ApiUrls.DOWNLOAD_URL_PREFIX + "?bizcode=" + bizCode;
    }

    public static String getSaveOperateRecordUrl(
            String topicOperateType, String subjectCode, String topicId,
            String token
    ) {

        // Pairs are emitted as token, subjectCode, topicId, topicOperateType, which differs from
        // the argument order where topicOperateType comes first.
        String targeURL = ApiUrls.SAVE_OPERATE_RECORD
                + appendUrl("token", token)
                + appendUrl("subjectCode", subjectCode)
                + appendUrl("topicId", topicId)
                + appendUrl("topicOperateType", topicOperateType)
                ;

        return targeURL;
    }


    public static String getDeleteOperateRecordUrl(
            String topicOperateType, String topicId, String token
    ) {

        String targeURL = ApiUrls.DELETE_OPERATE_RECORD
                + appendUrl("token", token)
                + appendUrl("topicId", topicId)
                + appendUrl("topicOperateType", topicOperateType)
                ;

        return targeURL;
    }


    public static String getCommitAnalysisErrorUrl(
            String token, String topicId
    ) {

        // Unlike the delete and save record builders, this uses direct concatenation, so a null
        // topicId is written as 'null'.
        String targeURL = ApiUrls.SAVE_ANALYSIS_ERROR
                + "token=" + token
                + "&topicId=" + topicId
        ;

        return targeURL;
    }

    /**
     * Arguments arrive as bookCode then token, but the URL lists token first.
     */
    public static String getKnowledgeCardsUrl(String bookCode, String token) {
        String targetUrl
                = ApiUrls.GET_KNOWLEDGE_CARDS
                + appendUrl("token", token)
                + appendUrl("bookCode", bookCode);
        ;

        return targetUrl;
    }


    public static String getSaveLikeStatusUrl(
            String knowledgeCardId, String likeType, String token) {

        String targetURL
                = ApiUrls.SAVE_KNOWLEDGE_CARD_LIKE
                + appendUrl("token", token)
                + appendUrl("knowledgeCardId", knowledgeCardId)
                + appendUrl("likeType", likeType)
        ;

        return targetURL;
    }



    /**
     * Direct concatenation after GET_PRESS's '?', with both pairs always present.
     */
    public static String getOnePress(String token, String subjectCode) {
        String targetUrl = ApiUrls.GET_PRESS + "token=" + token + "&subjectCode=" + subjectCode;
        return targetUrl;
    }

    public static String savePress(String token, String subjectCode, String pressCode) {
        String targetUrl = ApiUrls.SAVE_PRESS + "token=" + token;
        targetUrl += "&subjectCode=" + subjectCode;
        targetUrl += "&pressCode=" + pressCode;

        return targetUrl;
    }

    public static String getTopicsByCardUrl(String knowledgeCardId, String token) {
        String targetURL
                = ApiUrls.GET_TOPICS_BY_KNOWLEDGE_CARD
                + appendUrl("token", token)
                + appendUrl("knowledgeCardId", knowledgeCardId)
        ;

        return targetURL;
    }

    public static String getCollectIdsUrl(
            String topicOperateType, String subjectCode, String token) {

        String targeURL = ApiUrls.GET_COLLECTION
                + appendUrl("token", token)
                + appendUrl("subjectCode", subjectCode)
                + appendUrl("topicOperateType", topicOperateType)
                ;

        return targeURL;
    }

    public static String  getTopicsByBookEngineUrl(
            String subjectCode, String bookCode, String token) {

        // Like the other Engine builders, each pair is dropped if its value is empty.
        String targeURL
                = ApiUrls.GET_TOPICS_BY_BOOK_ENGINE
                + appendUrl("token", token)
                + appendUrl("subjectCode", subjectCode)
                + appendUrl("bookCode", bookCode)
        ;

        return targeURL;
    }


    public static String  getTopicByknowledgeEngineUrl(
            String subjectCode, String knowledgeCode, String token) {

        String targeURL
                = ApiUrls.GET_TOPICS_BY_KNOWLEDGE_ENGINE
                + appendUrl("token", token)
                + appendUrl("subjectCode", subjectCode)
                + appendUrl("knowledgeCode", knowledgeCode)
        ;

        return  targeURL;
    }


    public static String  getRecommendTopicsUrlEngine(
            String subjectCode, String token) {

        String targeURL
                = ApiUrls.GET_RECOMMEND_TOPICS_ENGINE
                + appendUrl("token", token)
                + appendUrl("subjectCode", subjectCode)
        ;

        return  targeURL;
    }
}
