/*
 * Builds one request per server endpoint. Each public method fills RequestParams, names a path
 * under the shared host and passes on the caller's callback, and the private send helpers turn
 * this into an HttpRequest and start it at once. Results come back only through the callback;
 * callers get nothing returned. Calls that pass a null context or showLoading false never show the
 * loading dialog.
 */
package com.iflytek.elpmobile.pocket.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.loopj.android.http.RequestParams;

/**
 * 口袋课堂服务端接口
 */
public final class CourseApi {

    private static final String HOST = "https://www.learning-platform.example/apppocket/";

    private CourseApi() {
    }

    /**
     * The full address is HOST plus path, and HOST ends with a slash, so the paths here are
     * written without a leading one; the request is already sent when it is returned.
     */
    private static HttpRequest send(Context context, String path, RequestParams params, boolean showLoading,
                                    int requestCode, HttpRequest.RequestCallback callback) {
        HttpRequest request = new HttpRequest(context, HOST + path, showLoading);
        request.setRequestCode(requestCode);
        request.setRequestCallback(callback);
        request.sendRequest(params);
        return request;
    }

    /**
     * Shorthand used by most endpoints: no loading dialog and request code 0.
     */
    private static HttpRequest send(Context context, String path, RequestParams params, HttpRequest.RequestCallback callback) {
        return send(context, path, params, false, 0, callback);
    }

    /** 课程详情（课程主页） */
    public static void getCourseDetail(String courseId, Activity activity, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        send(activity, "course/user/courseDetail", params, callback);
    }

    /** 课程主页的外链配置 */
    public static void requestCourseLink(Activity activity, HttpRequest.RequestCallback callback, String courseId) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        send(activity, "course/getCourseLink", params, callback);
    }

    /** 课时详情 */
    public static void getChapterInfo(String lessonId, Activity activity, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        // The key is spelled lessionId here and in the other lesson calls below.
        params.put("lessionId", lessonId);
        send(activity, "course/user/getLessionDetail", params, callback);
    }

    /** 课时回放的观看限制：是否可看、剩余次数、剩余天数、剩余可绑定设备 */
    public static void getReviewLimit(String lessonId, Activity activity, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("lessionId", lessonId);
        send(activity, "course/user/getLessionReviewLimit", params, callback);
    }

    /** 课时评价 */
    public static void getAppraise(String lessonId, Activity activity, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("lessionId", lessonId);
        send(activity, "course/user/getAppraise", params, callback);
    }

    /** 按学科推荐的专题课 */
    public static void getSpecialCourse(String subjectCode, Activity activity, boolean showLoading,
                                        HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        // Same endpoint as requestSpecialCourseInfo, but keyed by subject only, with the loading
        // dialog left to the caller.
        send(activity, "course/user/getRecommendCourse", params, showLoading, 0, callback);
    }

    /** 按年级、学科推荐的专题课 */
    public static void requestSpecialCourseInfo(String gradeCode, String subjectCode, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        // With a null context no loading dialog can be shown; only the callback reports the
        // result.
        send(null, "course/user/getRecommendCourse", params, callback);
    }

    /** 我的课程列表 */
    public static void requestMyCourseList(Activity activity, int pageSize, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        // Always asks for the first page; the caller chooses only the page size.
        params.put("pageIndex", 1);
        params.put("pageSize", pageSize);
        send(activity, "course/user/getMyCourseList", params, callback);
    }

    /** 已结课的课程 */
    public static void requestDoneCourseList(Activity activity, int pageIndex, int pageSize, int type,
                                             HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("type", type);
        send(activity, "course/user/getDoneCourseList", params, callback);
    }

    /** 课程报告生成时间 */
    public static void requestCourseReport(Activity activity, HttpRequest.RequestCallback callback) {
        // Sends an empty parameter set; the endpoint takes no inputs from the app.
        send(activity, "course/user/getCourseReportTime", new RequestParams(), callback);
    }

    /** 已购课程数 */
    public static void requestMyCourseNum(Activity activity, boolean showLoading, HttpRequest.RequestCallback callback) {
        // The same pattern as the two calls below: no parameters and an optional loading dialog.
        send(activity, "course/user/getMyCourseNum", new RequestParams(), showLoading, 0, callback);
    }

    /** 是否购买过课程，返回"true"或"false" */
    public static void queryHasBoughtCourse(Activity activity, boolean showLoading, HttpRequest.RequestCallback callback) {
        send(activity, "course/user/hasBoughtCourse", new RequestParams(), showLoading, 0, callback);
    }

    /** 我的口袋页的统计 */
    public static void requestMyPocketData(Activity activity, boolean showLoading, HttpRequest.RequestCallback callback) {
        send(activity, "course/user/getMyPocketData", new RequestParams(), showLoading, 0, callback);
    }

    /** 课程与作业数量 */
    public static void getUserCount(Activity activity, HttpRequest.RequestCallback callback) {
        send(activity, "course/user/getUserCount", new RequestParams(), callback);
    }

    /** 成长记录 */
    public static void fetchGrowthRecord(Activity activity, HttpRequest.RequestCallback callback) {
        send(activity, "course/user/getGrowUp", new RequestParams(), callback);
    }

    /** 年级（及学科）列表，url由页面给出 */
    public static void fetchGrades(Activity activity, String url, int requestCode, HttpRequest.RequestCallback callback) {
        // Uses the caller's full url instead of HOST, so it repeats send's steps without the
        // prefix; the request code lets a shared callback tell the calls apart.
        HttpRequest request = new HttpRequest(activity, url, false);
        request.setRequestCode(requestCode);
        request.setRequestCallback(callback);
        request.sendRequest(new RequestParams());
    }

    /** 每日一题与精选试卷 */
    public static void getDailyQuestions(Activity activity, String gradeCode, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        send(activity, "home/getDailyPapers", params, callback);
    }

    /** 上报试卷下载 */
    public static void onPaperDownload(String paperId) {
        RequestParams params = new RequestParams();
        params.put("paperId", paperId);
        // Report with no callback: HttpRequest checks the callback for null, so the response is
        // dropped.
        send(null, "course/paper/download", params, null);
    }

    /** 活动下的课程（购物车凑单） */
    public static void requestTrolleyActivity(Activity activity, String actId, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("actId", actId);
        send(activity, "shopping/user/getActivityCourses", params, callback);
    }

    /** 订单详情 */
    public static void requestOrderDetail(Activity activity, String courseId, String orderId,
                                          HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        params.put("orderId", orderId);
        send(activity, "pay/course/getOrderDetail", params, callback);
    }

    /** 新增或修改收货地址，返回地址id */
    public static void saveAddress(Activity activity, DeliveryInfo info, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty treats null and an empty string alike, so the id key is sent only when
        // info carries a non-empty id.
        if (!TextUtils.isEmpty(info.getId())) {
            params.put("id", info.getId());
        }
        params.put("receiver", info.getReceiver());
        params.put("mobile", info.getMobile());
        params.put("address", info.getAddress());
        params.put("provinceId", info.getProvinceId());
        params.put("provinceName", info.getProvinceName());
        params.put("cityId", info.getCityId());
        params.put("cityName", info.getCityName());
        params.put("districtId", info.getDistrictId());
        params.put("districtName", info.getDistrictName());
        // The default-address flag is sent under the key default.
        params.put("default", info.isDefaultX());
        // Address changes show the loading dialog when the context is an activity that is not
        // finishing.
        send(activity, "course/user/saveAddress", params, true, 0, callback);
    }

    public static void setDefaultAddress(Activity activity, String id, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        send(activity, "course/user/setDefaultAddress", params, true, 0, callback);
    }

    public static void deleteAddress(Activity activity, String id, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        send(activity, "course/user/deleteAddress", params, true, 0, callback);
    }

    /** 拍照批改的答题卡结构 */
    public static void getAnswerStructure(Activity activity, HttpRequest.RequestCallback callback) {
        send(activity, "answer/getAnswerStructure", new RequestParams(), callback);
    }

    /** 直播课班级信息（小班聊天） */
    public static void getClassInfo(String classId, long dataTime, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        params.put("dataTime", dataTime);
        // No context is passed, so this request never shows a dialog; dataTime is sent as given.
        send(null, "course/getClassInfo", params, callback);
    }

    /** 增加麦子 */
    public static void addCoin(String action, HttpRequest.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("action", action);
        // Also sent without a context; the action string goes through unchanged.
        send(null, "coin/addCoin", params, callback);
    }
}
