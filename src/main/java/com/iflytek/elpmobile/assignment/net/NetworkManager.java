/*
 * Builds request parameters for the student homework, practice, video, vacation-homework and
 * adaptive-homework endpoints, then hands each request to a send helper inherited from
 * BaseNetworkManager. Most token-based methods check their required strings with
 * TextUtils.isEmpty, which is true for null or zero length. On a failed check they report
 * HttpUtils.BAD_REQUEST_PARAM through callback.onFailed and return without sending. Otherwise they
 * fill a RequestParams, or get a ready URL from NetworkConfig, and dispatch through one of four
 * shapes: sendRequest with a leading 0 or 1, sendRequest with a url, sendRequest with a Context,
 * or post. The only shared state is the VERSION constant and the UserManager singleton, which the
 * vacation methods read to add a child's id for parent accounts.
 */
package com.iflytek.elpmobile.assignment.net;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.assignment.ui.study.model.VacationHomeworkSavaOneModel;
import com.iflytek.elpmobile.assignment.ui.study.model.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.HttpUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class NetworkManager extends BaseNetworkManager
{
    /**
     * Log tag used by every Logger.log call in this class.
     */
    private static final String TAG = "NetworkManager";

    /**
     * Sent as the "version" field by getWorkPaperList, getWorkSubjectList, getStuSubjectList and
     * getStudentHomeworkList, so changing it changes all four requests together;
     * commitVacationPayOrder sends its own literal "1" instead.
     */
    private static final String VERSION = "6";

    private AsyncHttpClient httpClient;

    /**
     * The context goes straight to BaseNetworkManager; this class keeps no Context field of its
     * own.
     */
    public NetworkManager(Context context) {
        super(context);
    }

    /**
     * Both token and subjectId are required, and onFailed is called on callback without a null
     * check, so callback must be non-null. workType is fixed to "ALL", so the caller cannot narrow
     * the type; the request goes out with mode 1 to a fixed address.
     */
    public void getWorkPaperList(String token, String subjectId, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(subjectId)){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("workType", "ALL");
        param.add("subjectId", subjectId);
        param.add("version", VERSION);
        sendRequest(1, "http://app.learning.example/apphomework/stuapp/student/getWorkPaperList", param, callback);
    }

    /**
     * Same fields as getWorkPaperList without subjectId, so only the token is validated before the
     * mode 1 request.
     */
    public void getWorkSubjectList(String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("workType", "ALL");
        param.add("version", VERSION);
        sendRequest(1, "http://app.learning.example/apphomework/stuapp/student/getWorkSubjectList", param, callback);
    }

    /**
     * Unlike the two methods above, the failure path tolerates a null callback. Only the token is
     * checked; subjectCode goes unchecked into NetworkConfig, which puts the whole query into the
     * URL, so no RequestParams are passed (null) and mode 0 is used.
     */
    public void getKnowledgeCategory(String token, String subjectCode, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getKonwledgeCategoryUrl(token, subjectCode), null, callback);
    }

    /**
     * Only the token is validated; subjectCode, gradeCode and pressCode may be null or empty and
     * are passed as-is to the URL builder.
     */
    public void getBookCategory(String token, String subjectCode, String gradeCode, String pressCode, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getBookCategoryUrl(token, subjectCode, gradeCode, pressCode), null, callback);
    }

    /**
     * Token-only check, with the token as the sole input to the URL builder.
     */
    public void getAllPress(String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getAllPress(token), null, callback);
    }

    /**
     * Token is checked; userId and moduleId are not, so an empty userId still produces a request.
     */
    public void getBook(String token, String userId, String moduleId, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getBook(token, userId, moduleId), null, callback);
    }

    /**
     * Same inputs, checks and mode 0 dispatch as getBook; only the NetworkConfig builder differs,
     * so a change to one usually needs the same change in the other.
     */
    public void saveBook(String token, String userId, String moduleId, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.saveBook(token, userId, moduleId), null, callback);
    }

    /**
     * callback is dereferenced on the failure path without a null check, so callers must always
     * pass one.
     */
    public void getVideoDecode(String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getVideoDecodeUrl(token), null, callback);
    }

    /**
     * Only the token is checked; a null topicId is passed on to the URL builder unchanged.
     */
    public void addVideoPlayTimes(String token, String topicId, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getVideoAddPlayTimesUrl(token, topicId), null, callback);
    }

    /**
     * status and topicId are not validated here; whatever string the caller gives is placed into
     * the URL by NetworkConfig.
     */
    public void getJudgeVideo(String token, String topicId, String status, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getJudgeVideoUrl(token, topicId, status), null, callback);
    }

    /**
     * Same shape as addVideoPlayTimes: token-checked, callback required, mode 0 with every value
     * in the URL.
     */
    public void getVideoLikeDesc(String token, String topicId, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getVideoLikeDesc(token, topicId), null, callback);
    }

    /**
     * Both token and pushContent are required. The URL builder takes pushContent first and token
     * second, the reverse of this method's order, so keep the order when editing. Mode 1 is used
     * even though params is null.
     */
    public void getWeekExecReport(String token, String pushContent, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(pushContent)){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(1, NetworkConfig.getWeekExecReportURL(pushContent, token), null, callback);
    }

    /**
     * Takes HttpClient.RequestCallback rather than RequestCallback2 and dispatches through post.
     * The model supplies its own fields via toRequestParam, so the keys sent are whatever the
     * model defines.
     */
    public void getVacationHomeworkTopics(VactionHomeworkTopicsModel param, HttpClient.RequestCallback callback){
        if(param == null){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams requestParams = param.toRequestParam();
        String url = NetworkConfig.getVacationHomeworkTopicsUrl();
        // The log line shows the address and the parameter string joined by "?" so a request can
        // be reproduced from the log.
        Logger.log(TAG, "getVacationHomeworkTopics url = " + url + "?" + requestParams.toString());
        post(url, requestParams, callback);
    }

    /**
     * The callback may be null. fromId is not checked and goes into the URL through NetworkConfig;
     * the built URL is logged before sending.
     */
    public void getRecord(String token, String fromId, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        String url = NetworkConfig.getRecordUrl(token, fromId);
        Logger.log(TAG, "getRecord url = " + url);
        sendRequest(0, url, null, callback);
    }

    /**
     * Nothing is validated here, so empty values are sent as given. token and action go into the
     * URL, while fromId travels as the "data" parameter rather than in the URL.
     */
    public void saveUserAction(String token, String action, String fromId, HttpClient.RequestCallback2 callback){
        String url = NetworkConfig.getSaveUserActionUrl(token, action);
        RequestParams params = new RequestParams();
        params.put("data", fromId);
        Logger.log(TAG, "saveUserAction url = " + url);
        sendRequest(0, url, params, callback);
    }

    /**
     * The model must be non-null and callback must be non-null on that path. The fields come from
     * the model's toRequestParam, as in getVacationHomeworkTopics, and are sent through post.
     */
    public void saveVacationHomeworkOne(VacationHomeworkSavaOneModel model, HttpClient.RequestCallback callback){
        if(model == null){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }
        RequestParams requestParams = model.toRequestParam();
        String url = NetworkConfig.saveVacationHomeworkOneUrl();
        Logger.log(TAG, "saveVacationHomeworkTopicOne url = " + url + "?" + requestParams);
        post(url, requestParams, callback);
    }

    /**
     * Fire-and-forget statistics upload: no argument is validated and a null callback is passed,
     * so the caller never learns the result. Several wire names differ from the parameter names:
     * viewedTopicSort becomes "topicSort", secondaryTopicSort becomes "smallTopicSort",
     * practiceModule becomes "moduleName", event becomes "logType" and eventTime becomes
     * "createTime".
     */
    public void submitPracticeStat(final String token, final String topicSetId, final String topicSetType, final String topicId, final String viewedTopicSort,
                                   final String secondaryTopicSort, final String answer, final String answerTime, final String practiceModule, final String event,
                                   final String eventTime, final String endReason, final String endTime) {
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("topicSetId", topicSetId);
        param.add("topicSetType", topicSetType);
        param.add("topicId", topicId);
        param.add("topicSort", viewedTopicSort);
        param.add("smallTopicSort", secondaryTopicSort);
        param.add("answer", answer);
        param.add("answerTime", answerTime);
        param.add("moduleName", practiceModule);
        param.add("logType", event);
        param.add("createTime", eventTime);

        // endReason and endTime are optional. When either is null its key is left out entirely
        // rather than sent empty; for example endReason "x" with endTime null sends skipOver=x and
        // no skipOut.
        if (null != endReason) {
            param.add("skipOver", endReason);
        }
        if (null != endTime) {
            param.add("skipOut", endTime);
        }
        sendRequest(1, "http://app.learning.example/app/stat/topic/practice", param, null);
    }

    /**
     * All three strings are required. The value passed as answer is sent under the key "paperId",
     * not "answer".
     */
    public void commitPaper(String token, String homeworkId, String answer, final HttpClient.RequestCallback callback){
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(homeworkId) || TextUtils.isEmpty(answer)){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("homeworkId", homeworkId);
        param.add("paperId", answer);
        post("http://app.learning.example/apphomework/stuapp/student/commitPaper", param, callback);
    }

    /**
     * The log line runs before validation, so even rejected calls are logged. url, token and file
     * are all required. The token is sent under "userid", while bizcode and subfolder are fixed
     * values.
     */
    public void uploadHomeworkFile(String url, String token, File file, HttpClient.RequestCallback callback){
        Logger.log(TAG, "uploadSingleFile locatioin = " + url + " userid = " + token);
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(token) || null == file){
            if (callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");

            return;
        }

        RequestParams params = new RequestParams();
        params.put("bizcode", "0001");
        params.put("userid", token);
        params.put("subfolder", "homework");

        try {
            // A File object that passed the null check can still fail here when it cannot be
            // opened, which is why this put sits in its own try block.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            // a missing file is reported to the caller and no request is sent
            if (callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }
        // Logged only after the file was attached, so this line appears only for requests that are
        // actually sent.
        Logger.log(TAG, "uploadSingleFile params = " + params);

        post("http://fileupload.learning.example/fileupload/upload/file", params, callback);
    }

    /**
     * Token is required and callback must be non-null. The cast on null makes it bind to the
     * RequestParams parameter of the three-argument sendRequest overload.
     */
    public void getDownloadUrlPrefix(String token, final HttpClient.RequestCallback callback){
        if(TextUtils.isEmpty(token)){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        String url = NetworkConfig.getDownloadUrlPrixUrl(token);
        Logger.log(TAG, "getDownloadUrlPrix url = " + url);
        sendRequest(url, (RequestParams)null, callback);
    }

    /**
     * Only the token is checked; courseId, chapterId and step are placed into the URL unchecked,
     * and the builder takes the token last.
     */
    public void saveOperateRecord(String courseId, String chapterId, String step, String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getSaveOperateRecordUrl(courseId, chapterId, step, token), null, callback);
    }

    /**
     * Mirrors saveOperateRecord without step, with the same token-only check and mode 0 dispatch.
     */
    public void deleteOperateRecord(String courseId, String chapterId, String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getDeleteOperateRecordUrl(courseId, chapterId, token), null, callback);
    }

    /**
     * isLike is put as a boolean, so the library converts it to its text form. The log line masks
     * the token as "***", while the real parameters still carry it.
     */
    public void changeTopicLike(String token, String topicId, boolean isLike, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("topicId", topicId);
        params.put("isLike", isLike);
        Logger.log(TAG, "commentTopic url = http://app.learning.example/app/learning/changeTopicLike?token=***&topicId=" + topicId + "&isLike=" + isLike);
        sendRequest(0, "http://app.learning.example/app/learning/changeTopicLike", params, callback);
    }

    /**
     * topicId is sent under the key "content", while token and cmid go into the URL built by
     * NetworkConfig, so this request mixes URL values and parameters.
     */
    public void commitAnalysisError(String token, String cmid, String topicId, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("content", topicId);
        sendRequest(0, NetworkConfig.getCommitAnalysisErrorUrl(token, cmid), params, callback);
    }

    /**
     * Here the required value is parameter, not token; an empty token still passes the check and
     * is handed to the URL builder.
     */
    public void getKnowledgeCards(String token, String parameter, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(parameter)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getKnowledgeCardsUrl(token, parameter), null, callback);
    }

    /**
     * Only topicId is checked; status and token may be empty and are passed unchecked, with status
     * first in the builder's argument order.
     */
    public void saveLikeStatus(String status, String token, String topicId, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(topicId)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getSaveLikeStatusUrl(status, token, topicId), null, callback);
    }

    /**
     * Token-only check; pressId is passed unchecked to the URL builder.
     */
    public void getOnePress(String token, String pressId, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getOnePress(token, pressId), null, callback);
    }

    /**
     * Token-only check; rids and choose are placed into the URL without validation.
     */
    public void savePress(String token, String rids, String choose, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.savePress(token, rids, choose), null, callback);
    }

    /**
     * Only idAndBookCode is required; the token is not checked before it goes into the URL.
     */
    public void getTopicsByCard(String token, String idAndBookCode, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(idAndBookCode)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getTopicsByCardUrl(token, idAndBookCode), null, callback);
    }

    /**
     * The argument named bookCode is sent as "knowledgeCardId", and json goes under "data" without
     * any check for empty content.
     */
    public void saveExerciseRecord(String json, String bookCode, String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("data", json);
        params.add("knowledgeCardId", bookCode);
        sendRequest(1, "http://app.learning.example/app/learning/saveExerciseRecord?", params, callback);
    }

    /**
     * ids travels as "topicIds"; an empty ids string is still sent because only the token is
     * checked.
     */
    public void getTopics(String ids, String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("topicIds", ids);
        sendRequest(1, "http://app.learning.example/app/learning/getTopic?", param, callback);
    }

    /**
     * Only ids is required and no token is involved. The URL builder takes bookCode, subjectId,
     * ids, the reverse of this method's order.
     */
    public void getCollectIds(String ids, String subjectId, String bookCode, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(ids)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        sendRequest(0, NetworkConfig.getCollectIdsUrl(bookCode, subjectId, ids), null, callback);

    }

    /**
     * cardId is sent as "bookCode". The log masks the token but prints the full json payload.
     */
    public void submitAnswer(String json, String cardId, String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("data", json);
        params.add("bookCode", cardId);
        Logger.log(TAG, "submitAnswer url = http://app.learning.example/app/student/savePractise?token=***&data=" + json + "&bookCode=" + cardId);
        sendRequest(1, "http://app.learning.example/app/student/savePractise?", params, callback);
    }

    /**
     * type chooses the URL builder: 0 selects the book variant, and any other value, such as 1 or
     * -1, selects the knowledge variant. token, key and operator must all be non-empty.
     */
    public void getTopicsEngine(int type, String token, String key, String operator, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(operator) || TextUtils.isEmpty(key)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        // The empty initial value never reaches sendRequest, because both branches below overwrite
        // it.
        String url = "";
        if(type == 0)
            url = NetworkConfig.getTopicsByBookEngineUrl(token, key, operator);
        else
            url = NetworkConfig.getTopicByknowledgeEngineUrl(token, key, operator);

        Logger.log(TAG, "getTopicsEngine url = " + url);
        sendRequest(0, url, null, callback);
    }

    /**
     * Both operator and token are required, and the engine URL from NetworkConfig carries both
     * values.
     */
    public void getRecommendTopics(String token, String operator, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(operator) || TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        String url = NetworkConfig.getRecommendTopicsUrlEngine(token, operator);
        sendRequest(0, url, null, callback);
    }

    /**
     * Dates are sent as decimal text of the long values; for example 1700000000000L becomes
     * "1700000000000". No ordering check is made, so a beginDate later than endDate is sent as
     * given.
     */
    public void getDailyStatistics(String token, long beginDate, long endDate, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("beginDate", String.valueOf(beginDate));
        param.add("endDate", String.valueOf(endDate));
        sendRequest(0, "http://app.learning.example/app/dailystatistics/list/date", param, callback);
    }

    /**
     * Only the token is sent, as a parameter on a mode 0 request.
     */
    public void getServerInfo(String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        sendRequest(0, "http://app.learning.example/app/system/serverInfo", param, callback);
    }

    /**
     * date is passed through without a format or emptiness check; only the token is validated.
     */
    public void getOneDayStatistics(String token, String date, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("date", date);
        sendRequest(0, "http://app.learning.example/app/dailystatistics/oneday", param, callback);
    }

    /**
     * No validation here. For parent accounts the current child's id is added as "studentId", so
     * UserManager must already hold parent info whenever isParent is true. Student accounts send
     * only the token.
     */
    public void getVacationSchoolInfo(String token, HttpClient.RequestCallback2 callback){
        RequestParams param = new RequestParams();
        param.add("token", token);
        if(UserManager.getInstance().isParent()){
            param.add("studentId", UserManager.getInstance().getParentInfo().getCurrChildId());
        }
        Logger.log(TAG, "getVacationSchoolInfo url = http://app.learning.example/apphomework/stuapp/special/getSchoolInfo?" + param);
        sendRequest(1, "http://app.learning.example/apphomework/stuapp/special/getSchoolInfo", param, callback);
    }

    /**
     * choiceId is sent as "taskId". It uses the same parent rule as getVacationSchoolInfo, adding
     * studentId only when the signed-in user is a parent.
     */
    public void getVacationSubjectList(String token, String choiceId, HttpClient.RequestCallback2 callback){
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("taskId", choiceId);

        if(UserManager.getInstance().isParent()){
            param.add("studentId", UserManager.getInstance().getParentInfo().getCurrChildId());
        }
        Logger.log(TAG, "getVacationSubjectList url = http://app.learning.example/apphomework/stuapp/special/getSubjectList?" + param);
        sendRequest(1, "http://app.learning.example/apphomework/stuapp/special/getSubjectList", param, callback);
    }

    /**
     * Same parameter set and parent rule as getVacationSubjectList, sent to the pay items address.
     */
    public void getVacationPayItems(String token, String choiceId, HttpClient.RequestCallback2 callback){
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("taskId", choiceId);

        if(UserManager.getInstance().isParent()){
            param.add("studentId", UserManager.getInstance().getParentInfo().getCurrChildId());
        }
        Logger.log(TAG, "getVacationPayItems url = http://app.learning.example/apphomework/payapp/special/getItems?" + param);
        sendRequest(1, "http://app.learning.example/apphomework/payapp/special/getItems", param, callback);
    }

    /**
     * choiceSubjectIds travels as "itemIds" and choiceId as "taskId". The "version" field is added
     * only on the parent path and is the literal "1", independent of VERSION, so a student order
     * carries no version at all.
     */
    public void commitVacationPayOrder(String token, String payType, String choiceSubjectIds, String itemType, String choiceId, HttpClient.RequestCallback2 callback){
        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("payType", payType);
        param.add("itemIds", choiceSubjectIds);
        param.add("itemType", itemType);
        param.add("taskId", choiceId);
        if(UserManager.getInstance().isParent()){
            param.add("studentId", UserManager.getInstance().getParentInfo().getCurrChildId());
            param.add("version", "1");
        }
        Logger.log(TAG, "commitVacationPayOrder url = http://app.learning.example/apphomework/payapp/special/commitOrder?" + param);
        sendRequest(1, "http://app.learning.example/apphomework/payapp/special/commitOrder", param, callback);
    }

    /**
     * Unlike the other model-based methods this one calls getRequestParam, not toRequestParam.
     * taskId is appended only when it is non-null, so an empty string is still added. callback
     * must be non-null for the failure path.
     */
    public void getVacationPaper(VactionHomeworkTopicsModel param, String taskId, HttpClient.RequestCallback2 callback){
        if(param == null){
            callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams requestParams = param.getRequestParam();
        if (taskId != null) {
            requestParams.add("taskId", taskId);
        }
        Logger.log(TAG, "getVacationHomeworkTopics url = http://app.learning.example/apphomework/stuapp/special/getPaper?" + requestParams.toString());
        sendRequest(1, "http://app.learning.example/apphomework/stuapp/special/getPaper", requestParams, callback);
    }

    /**
     * Only the token is checked; subjectCode and taskId are sent even when null or empty.
     */
    public void getTopicPackageList(String subjectCode, String token, String taskId, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("subjectCode", subjectCode);
        param.add("taskId", taskId);

        sendRequest(1, "http://app.learning.example/apphomework/stuapp/special/getTopicPackageList", param, callback);
    }

    /**
     * ids is sent under "paperId"; only the token is validated.
     */
    public void getVideos(String ids, String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("paperId", ids);

        sendRequest(1, "http://app.learning.example/apphomework/stuapp/special/getVideos", param, callback);
    }

    /**
     * Sends only the token, as a mode 0 parameter to a fixed address.
     */
    public void getAccountInfo(String token, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        sendRequest(0, "http://app.learning.example/app/usually/get/account/info", param, callback);
    }

    /**
     * phone is sent as "mobile" with no format or emptiness check.
     */
    public void submitVipFeedback(String token, String phone, HttpClient.RequestCallback2 callback){
        if(TextUtils.isEmpty(token)){
            if(callback != null)
                callback.onFailed(HttpUtils.BAD_REQUEST_PARAM, "BAD_REQUEST_PARAM");
            return;
        }

        RequestParams param = new RequestParams();
        param.add("token", token);
        param.add("mobile", phone);
        sendRequest(0, "http://app.learning.example/app/feedback/submitVip", param, callback);
    }

    /**
     * From here to the end, no method validates its arguments or takes a token. Each one uses a
     * sendRequest overload without a mode, the Context overload, or post, and passes the callback
     * on untouched.
     */
    public void getHomeworkTopicPackages(final String homeworkId, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("homeworkId", homeworkId);
        sendRequest("http://app.learning.example/apphomework/stuapp/adapte/getHomeworkTopicpackages", param, callback);
    }

    /**
     * Three caller-supplied strings go out under their own names, with no check for null or empty.
     */
    public void saveAdapteStudentAnswer(final String homeworkId, final String adapteTopicPackId, final String adapteAnswerDetail, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("homeworkId", homeworkId);
        param.put("adapteTopicPackId", adapteTopicPackId);
        param.put("adapteAnswerDetail", adapteAnswerDetail);
        sendRequest("http://app.learning.example/apphomework/stuapp/adapte/saveStudentAnswer", param, callback);
    }

    /**
     * Sends only homeworkId; an empty id is not rejected here.
     */
    public void submitHomework(final String homeworkId, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("homeworkId", homeworkId);
        sendRequest("http://app.learning.example/apphomework/stuapp/adapte/submitHomework", param, callback);
    }

    /**
     * homeworkId, topicId and sourceTopicId are passed straight through as parameters of the same
     * names.
     */
    public void handUp(String homeworkId, final String topicId, final String sourceTopicId, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("homeworkId", homeworkId);
        param.put("topicId", topicId);
        param.put("sourceTopicId", sourceTopicId);
        sendRequest("http://app.learning.example/apphomework/stuapp/adapte/handUp", param, callback);
    }


    /**
     * Same fixed workType "ALL" and VERSION as getWorkSubjectList, but with no token parameter.
     * The caller's Context goes to the Context-taking sendRequest overload.
     */
    public void getStuSubjectList(Context context, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("workType", "ALL");
        param.put("version", VERSION);
        sendRequest(context, "http://app.learning.example/apphomework/stuapp/student/getStuSubjectList", param, callback);
    }

    /**
     * isCompleted, pageIndex and pageSize are put as typed values rather than strings; for example
     * pageIndex 2 and pageSize 20 are sent as "2" and "20".
     */
    public void getStudentHomeworkList(Context context, final String subjectId, final boolean isCompleted, final int pageIndex,final int pageSize, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("subjectId", subjectId);
        param.put("isCompleted", isCompleted);
        param.put("workType", "ALL");
        param.put("version", VERSION);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", pageSize);
        sendRequest(context, "http://app.learning.example/apphomework/stuapp/student/getStudentHomeworkList", param, callback);
    }

    /**
     * The only request here aimed at the www host instead of the app host; both composition fields
     * are sent unchecked.
     */
    public void submitMarking(String compositionId, String compositionText, final HttpClient.RequestCallback callback) {
        RequestParams param = new RequestParams();
        param.put("compositionId",compositionId );
        param.put("compositionText", compositionText);
        sendRequest("http://www.learning.example/automarkingstudent/app/marking/submit", param, callback);
    }

    /**
     * Sends homeworkId alone, through the sendRequest overload without a mode.
     */
    public void getRecTopicPackages(final String homeworkId, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("homeworkId", homeworkId);
        sendRequest("http://app.learning.example/apphomework/stuapp/student/getRecTopicPackages", param, callback);
    }

    /**
     * The wire keys differ from the parameter names: homeworkId goes as "attachParam",
     * adapteTopicId as "topicId" and sourceTopicId as "resultType". getAnchorTopic uses the same
     * mapping.
     */
    public void getAdapteTopic(final String homeworkId, final String adapteTopicId, final String sourceTopicId, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("attachParam", homeworkId);
        param.put("topicId", adapteTopicId);
        param.put("resultType", sourceTopicId);
        sendRequest("http://app.learning.example/apphomework/stuapp/adapte/getAdapteTopic", param, callback);
    }


    /**
     * homeworkId is sent under "attachParam", consistent with getAdapteTopic.
     */
    public void getAdapteTopicList(final String homeworkId, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("attachParam", homeworkId);
        sendRequest("http://app.learning.example/apphomework/stuapp/adapte/getAdapteTopicList", param, callback);
    }

    /**
     * timeCost is put as an int, so it is sent as decimal text; the other six values are strings
     * passed through unchanged via post.
     */
    public void saveAnchorAnswer(final String attachParam, final String topicId, final String answer,
                                 final int timeCost,  final String learnTopicType, final String topicType, final String sourceTopicId, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("attachParam", attachParam);
        param.put("topicId", topicId);
        param.put("answer", answer);
        param.put("timeCost", timeCost);
        param.put("learnTopicType", learnTopicType);
        param.put("topicType", topicType);
        param.put("sourceTopicId", sourceTopicId);
        post("http://app.learning.example/apphomework/stuapp/adapte/saveStudentAnchorAnswer", param, callback);
    }

    /**
     * attachParam and homeworkId are sent as separate keys, so callers must supply both.
     */
    public void submitAdapteHomework(final String attachParam, final String homeworkId, final HttpClient.RequestCallback callback){
        RequestParams param = new RequestParams();
        param.put("attachParam", attachParam);
        param.put("homeworkId", homeworkId);
        post("http://app.learning.example/apphomework/stuapp/adapte/submitAdapteHomework", param, callback);
    }



    /**
     * Each argument lands one key over: homeworkId is sent as "attachParam", topicPackageId as
     * "homeworkId" and scMode as "topicPackId". Paging is fixed at pageIndex 1 and pageSize 100
     * with three fixed flags, so the caller cannot change them.
     */
    public void getAnswerTopics(Context context, final String homeworkId, final String topicPackageId,final String scMode, final HttpClient.RequestCallback callback) {
        RequestParams param=new RequestParams();
        param.put("attachParam", homeworkId);
        param.put("homeworkId", topicPackageId);
        param.put("topicPackId", scMode);
        param.put("pageIndex", 1);
        param.put("pageSize", 100);
        param.put("isGetRawHtml", false);
        param.put("isGetSecret", true);
        param.put("isGetUserAnswer", true);
        sendRequest(context, "http://app.learning.example/apphomework/stuapp/student/getAnswerTopics", param, callback);
    }

    /**
     * Sends the answer record through post, then writes the same answer text to a local file.
     * isRecommend is put as a boolean.
     */
    public void saveStudentAnswerRecord(final String attachParam, final String homeworkId,final String topicPackId,
                                        final String adapteTopicPackId, final String studentAnswerInfo, final boolean isRecommend, final HttpClient.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("attachParam", attachParam);
        params.put("homeworkId", homeworkId);
        params.put("topicPackId", topicPackId);
        params.put("adapteTopicPackId", adapteTopicPackId);
        params.put("studentAnswerInfo", studentAnswerInfo);
        params.put("isRecommend", isRecommend);
        post("http://app.learning.example/apphomework/stuapp/student/saveStudentAnswer", params, callback);
        // Runs right after post is called and does not depend on the request's result in this
        // method. It writes studentAnswerInfo followed by four CRLF pairs to Log_<homeworkId>.txt
        // under the homework_log folder of AppInfo.APP_PATH, with the last flag set to true.
        Logger.writeToFile(AppInfo.APP_PATH+"/homework_log/", "Log_" + homeworkId +".txt", studentAnswerInfo + "\r\n\r\n\r\n\r\n", true);
    }

    /**
     * Same attachParam, homeworkId, topicPackId and isRecommend keys as saveStudentAnswerRecord,
     * without the answer payload or the local file write.
     */
    public void commitHomework(final String attachParam, final String homeworkId,final String topicPackId,final boolean isRecommend,
                               final HttpClient.RequestCallback callback){
        RequestParams params = new RequestParams();
        params.put("attachParam", attachParam);
        params.put("homeworkId", homeworkId);
        params.put("topicPackId", topicPackId);
        params.put("isRecommend", isRecommend);
        post("http://app.learning.example/apphomework/stuapp/student/commitHomework", params, callback);
    }

    /**
     * Uses the same key mapping as getAdapteTopic, with homeworkId as "attachParam" and
     * sourceTopicId as "resultType", but sends through post to the student path.
     */
    public void getAnchorTopic(String homeworkId, String topicId, String sourceTopicId, HttpClient.RequestCallback callback) {
        RequestParams param = new RequestParams();
        param.put("attachParam", homeworkId);
        param.put("topicId", topicId);
        param.put("resultType", sourceTopicId);
        post("http://app.learning.example/apphomework/stuapp/student/getAnchorTopic", param, callback);
    }

    /**
     * The argument named attachParam is sent under "homeworkId".
     */
    public void getUnifyTopicPackages(String attachParam, final HttpClient.RequestCallback callback){
        RequestParams params = new RequestParams();
        params.put("homeworkId", attachParam);
        post("http://app.learning.example/apphomework/stuapp/student/getUnifyTopicPackages", params, callback);
    }

    /**
     * All four report fields go out unchecked through post, so empty values reach the server as
     * empty strings.
     */
    public void reportTopicError(final String errorCodes, final String topicId, final String topicNum, final String errorMsg,
                               final HttpClient.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("errorCodes", errorCodes);
        params.put("topicId", topicId);
        params.put("topicNum", topicNum);
        params.put("errorMsg", errorMsg);
        post("http://app.learning.example/apphomework/stuapp/student/reportTopicError", params, callback);
    }

    /**
     * homeworkId and subjectCode are sent under their own names through post, with no validation.
     */
    public void getPersonalAnchorData(final String homeworkId,final String subjectCode,final HttpClient.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkId);
        params.put("subjectCode", subjectCode);
        post("http://app.learning.example/apphomework/stuapp/student/getPersonalAnchorData", params, callback);
    }
}
