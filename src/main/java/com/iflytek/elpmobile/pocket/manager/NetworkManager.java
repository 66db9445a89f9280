/*
 * Builds the request parameters for each course, payment, report and live-room endpoint and hands
 * them to the inherited sendRequest overloads, which do the sending and deliver the reply to the
 * caller's callback. Each method creates a fresh RequestParams, adds required fields as given and,
 * in several methods, optional fields only when TextUtils.isEmpty says they are neither null nor
 * empty. Methods that take a Context use the context-bearing overload, the others the context-free
 * one, and request() chooses between them at runtime. The class holds no fields of its own, so its
 * methods can be called in any order.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient.RequestCallback;
import com.iflytek.elpmobile.framework.network.HttpClient.RequestCallback2;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.loopj.android.http.RequestParams;

public class NetworkManager extends BaseNetworkManager {

    public NetworkManager(Context context) {
        super(context);
    }

    /**
     * 类别查询 根据课程库分类检索课程
     * 
     * @param studentId
     * @param gradeCode
     * @param subjectCode
     * @param courseType
     * @param pageIndex
     * @param pageSize
     * @param callBack
     */

    public void searchCategoryCourses(String studentId, String gradeCode, String subjectCode, String courseType,
            int pageIndex, int pageSize, RequestCallback2 callBack) {
        RequestParams params = new RequestParams();

        // studentId is always added; the three filters below are left out entirely when null or
        // empty, so the server receives no key for them rather than a blank value.
        params.add("studentId", studentId);
        if (!TextUtils.isEmpty(gradeCode)) {
            params.add("gradeCode", gradeCode);
        }
        if (!TextUtils.isEmpty(subjectCode)) {
            params.add("subjectCode", subjectCode);
        }
        if (!TextUtils.isEmpty(courseType)) {
            params.add("courseType", courseType);
        }
        // Page numbers go out as decimal strings built by concatenation, e.g. pageIndex 2 and
        // pageSize 20 become "2" and "20".
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);

        sendRequest("https://www.learning-platform.example/apppocket/course/search/getCategoryCourse", params, callBack);
    }

    /**
     * 个人中心课程列表查询
     * 
     * @param studentId
     * @param callBack
     */
    public void getMyCourses(String studentId, int pageIndex, int pageSize, RequestCallback2 callBack) {

        RequestParams params = new RequestParams();

        // No field is optional here: all three values are added as given, with no empty check.
        params.add("studentId", studentId);
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);

        sendRequest("https://www.learning-platform.example/apppocket/course/user/getMyCourse", params, callBack);
    }

    /**
     * 获取配置参数
     * 
     * @param studentId
     * @param callBack
     */
    public void getParams(String studentId, RequestCallback2 callBack) {

        RequestParams params = new RequestParams();

        // Only studentId is sent; getBanners below has the same shape and differs only in the
        // endpoint.
        params.add("studentId", studentId);

        sendRequest("https://www.learning-platform.example/apppocket/course/user/getParam", params, callBack);

    }

    /**
     * 获取课程banner位
     * 
     * @param studentId
     * @param callBack
     */
    public void getBanners(String studentId, RequestCallback2 callBack) {

        RequestParams params = new RequestParams();

        params.add("studentId", studentId);

        sendRequest("https://www.learning-platform.example/apppocket/course/user/getBanner", params, callBack);

    }

    /**
     * 支付提交订单创建接口
     * 
     * @param payType 支付方式 微信代付传入helppay
     * @param courseId 课程Id
     * @param couponId 优惠券Id 若无则不用传入此参数
     * @param mobile 手机号
     * @param address 收货地址
     * @param callBack
     */
    public void commitOrder(String payType, String courseId, String couponId, String mobile, String address,
            String addressId, String receiver, RequestCallback2 callBack) {
        RequestParams params = new RequestParams();
        // payType must not be null, because equals is called on it. When it matches the helppay
        // value, the request carries isProxy true and the wechat value as payType; any other
        // value, for example the wechat value itself, is sent unchanged with no isProxy key.
        if (payType.equals(PayContainer.PayType.helppay.toString())) {
            // isProxy is set with put because it is a boolean; add takes only string values.
            params.put("isProxy", true);
            params.add("payType", PayContainer.PayType.wechat.toString());
        } else {
            params.add("payType", payType);
        }
        params.add("courseId", courseId);
        // The coupon id goes out under the key voucherId and only when present, so an order
        // without a coupon sends no voucher key at all.
        if (!TextUtils.isEmpty(couponId)) {
            params.add("voucherId", couponId);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.add("mobile", mobile);
        }
        if (!TextUtils.isEmpty(address)) {
            params.add("address", address);
        }

        // address and addressId are checked separately, so either, both or neither can be sent.
        if (!TextUtils.isEmpty(addressId)) {
            params.add("addressId", addressId);
        }
        if (!TextUtils.isEmpty(receiver)) {
            params.add("receiver", receiver);
        }
        sendRequest("https://www.learning-platform.example/apppocket/pay/course/commitOrder", params, callBack);

    }

    /**
     * 查看课程详情
     * 
     * @param courseId
     * @param callBack
     */
    public void getCourseDetail(String courseId, RequestCallback2 callBack) {
        RequestParams params = new RequestParams();
        params.add("courseId", courseId);
        sendRequest("https://www.learning-platform.example/apppocket/course/user/courseDetail", params, callBack);

    }

    /**
     * 用户优惠券列表查询
     * 
     * @param courseId
     * @param callBack
     */
    public void getUserVouchers(String courseId, RequestCallback2 callBack) {
        RequestParams params = new RequestParams();
        params.add("courseId", courseId);
        // A single fixed page is requested: page 1 holding up to 100 vouchers.
        params.add("pageIndex", "1");
        params.add("pageSize", "100");

        sendRequest("https://www.learning-platform.example/apppocket/pay/course/getUserVouchers", params, callBack);

    }

    /**
     * 评价课程
     * 
     * @param courseId
     * @param callBack
     */
    public void saveAppraise(Context context, int level, String courseId, String tag, String content, String lessionId,
            RequestCallback callBack) {
        RequestParams params = new RequestParams();
        // level is sent as a decimal string, e.g. 5 becomes "5"; tag and content are optional,
        // while lessionId is always added.
        params.add("level", "" + level);
        params.add("title", courseId);
        if (!TextUtils.isEmpty(tag)) {
            params.add("tag", tag);
        }
        if (!TextUtils.isEmpty(content)) {
            params.add("content", content);
        }
        params.add("lessionId", lessionId);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/saveAppraise", params, callBack);

    }

    /**
     * 获取系统默认的数据程度
     * 
     * @param callBack
     */
    public void getLevel(RequestCallback2 callBack) {
        RequestParams params = new RequestParams();
        // The endpoint takes no parameters, so an empty RequestParams is sent.
        sendRequest("https://www.learning-platform.example/apppocket/course/user/getLevel", params, callBack);
    }

    /**
     * 用户点击上传
     * 
     * @param userId
     * @param action
     * @param data
     */
    public void reportUserAction(String userId, String action, String data) {
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        // The app key has a fixed value; only userId, action and data vary per call.
        params.add("app", "tkyh");
        params.add("action", action);
        params.add("data", data);
        // Logged before sending, so the entry appears even when the request later fails.
        Logger.log("NetworkManager", "useraction action = " + action + " data = " + data);
        // Uses a different sendRequest overload with a leading 1 and no callback, so the caller
        // never sees the outcome of this report.
        sendRequest(1, "http://app.learning-platform.example/app/stat/useraction", params, null);

    }

    /**
     * 取消创建的订单
     * 
     * @param orderId
     * @param callBack
     */
    public void cancelOrder(String orderId, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        sendRequest("https://www.learning-platform.example/apppocket/pay/course/cancelOrder?", params, callBack);

    }

    /**
     * 分享通知
     * 
     * @param content
     * @param images
     * @param externalLink
     * @param internalLink
     * @param linkDisplay
     * @param title
     * @param callBack
     */
    public void shareNotify(String content, String images, String externalLink, String internalLink,
            String linkDisplay, String title, RequestCallback callBack) {
        RequestParams params = new RequestParams();

        // All six fields are added as given, with no empty check, unlike the optional fields of
        // commitOrder.
        params.add("content", content);
        params.add("images", images);
        params.add("externalLink", externalLink);
        params.add("internalLink", internalLink);
        params.add("linkDisplay", linkDisplay);
        params.add("title", title);

        sendRequest("https://www.learning-platform.example/apppocket/pay/course/shareNotify", params, callBack);

    }

    /**
     * 获取省信息
     * 
     * @param callBack
     */
    public void getProvinces(Context context, RequestCallback callBack) {
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/getProvinces", new RequestParams(), callBack);

    }

    /**
     * 获取地区的区信息
     * 
     * @param areaCode
     * @param callBack
     */
    public void getAreas(Context context, String areaCode, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        params.add("areaCode", areaCode);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/getAreas", params, callBack);
    }

    /**
     * 支付课程页面
     * 
     * @param courseIds
     * @param callBack
     */

    public void toPayPage(Context context, String courseIds, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        // courseIds is a single string; several ids must already be joined into it by the caller.
        params.add("courseIds", courseIds);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/toPayPage", params, callBack);
    }

    /**
     * 支付提交课程订单接口（新）
     * 
     * @param payType
     * @param courseVoucherId
     * @param mobile
     * @param address
     * @param addressId
     * @param receiver
     * @param callBack
     */

    public void commitOrderForCourses(String payType, String courseVoucherId, String mobile, String address,
            String addressId, String receiver, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        // Same payType mapping as commitOrder, and payType again must not be null. The selection
        // is identified by a single courseVoucherId, which is always sent, instead of separate
        // courseId and voucherId keys.
        if (payType.equals(PayContainer.PayType.helppay.toString())) {
            params.put("isProxy", true);// 是否使用微信代付 true 使用 false 不使用
            params.add("payType", PayContainer.PayType.wechat.toString());// 使用微信代付
        } else {
            params.add("payType", payType);
        }
        params.add("courseVoucherId", courseVoucherId);
        if (!TextUtils.isEmpty(mobile)) {
            params.add("mobile", mobile);
        }
        if (!TextUtils.isEmpty(address)) {
            params.add("address", address);
        }

        if (!TextUtils.isEmpty(addressId)) {
            params.add("addressId", addressId);
        }
        if (!TextUtils.isEmpty(receiver)) {
            params.add("receiver", receiver);
        }
        sendRequest("https://www.learning-platform.example/apppocket/pay/course/commitOrderForCoursesNew", params, callBack);

    }

    /**
     * 获取超值课程包信息
     * 
     * @param callBack
     */
    public void getSuperValuCourseList(Context context, String gradeCode, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        // put and add give the same result here because each key is set only once per request.
        params.put("gradeCode", gradeCode);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/getSuperValuCourseList", params, callBack);


    }

    /**
     * 获取购买课程总人数
     */
    public void getBuyCourseNum(Context context, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/getBuyCourseNum", params, callBack);

    }

    /**
     * 获取课程列表
     */

    public void getCoursesList(Context context, String gradeCode, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        params.add("gradeCode", gradeCode);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/getCoursesList2", params, callBack);
    }

    /**
     * 获取排行榜
     */
    public void getScoreBoard(Context context, String courseId, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);

        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/getScoreBoard", params, callBack);

    }

    /**
     * 检查我的排名
     */
    public void getMyScoreBoardDetail(Context context, String courseId, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);

        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/getMyScoreBoardDetail", params, callBack);
    }

    public void getCourseByTerm(Context context, String gradeCode, String courseType, int pageIndex, int pageSize,
            RequestCallback callBack) {
        RequestParams params = new RequestParams();

        // The courseType argument is sent under the key term. The page numbers are put as ints
        // instead of being pre-formatted into strings as in searchCategoryCourses.
        params.put("gradeCode", gradeCode);
        params.put("term", courseType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/search/getCourseByTerm", params, callBack);
    }

    /**
     * 获取课程基础信息
     */
    public void getCourseBaseInfo(Context context, String courseId, String lessionId, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        // Both ids are always sent; neither is checked for emptiness.
        params.put("courseId", courseId);
        params.put("lessionId", lessionId);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/getCourseBaseInfo", params, callBack);

    }

    /**
     * app 离线上报
     */
    public void reportLessonAction(Context context, String userId, String lessionId, String actionType) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("lessionId", lessionId);
        params.put("actionType", actionType);
        // No callback is passed, so the outcome of this offline report is not delivered to the
        // caller.
        sendRequest(context, "https://www.learning-platform.example/pocketair/lessionair/isOffLine", params, null);
    }

    /**
     * 获取容器配置
     */
    public void getContainerConfig(Context context, RequestCallback callBack) {

        RequestParams params = new RequestParams();
        // The endpoint takes no parameters; only the context and callback vary.
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/getContainerConfig", params, callBack);
    }

    /**
     * 获取课时报告列表
     */
    public void getLessonReportList(Context context, String lessionId, RequestCallback callBack) {

        RequestParams params = new RequestParams();
        params.put("courseId", lessionId);

        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/getLessonReportList", params, callBack);
    }

    /**
     * 
     * 上报课时已查看
     */
    public void setLessonViewed(String lessonId, RequestCallback callBack) {

        RequestParams params = new RequestParams();
        // The user id is read from the shared UserManager at call time, not passed in. The lesson
        // id goes out under the key lessionId, and this method uses the context-free overload.
        params.put("userId", UserManager.getInstance().getUserId());
        params.put("lessionId", lessonId);

        sendRequest("https://www.learning-platform.example/apppocket/course/user/setLessonViewed", params, callBack);
    }

    /**
     * 获取房间的自主认证信息
     * 
     * @param context
     * @param roomId
     * @param callBack
     */
    public void getSelfAuthentication(Context context, String roomId, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/getSelfAuthentication", params, callBack);
    }

    /**
     * 获取房间附件的自主认证信息
     * 
     * @param context
     * @param androidId 房间Id
     * @param cameraId 房间附件Id
     * @param videoId 房间附件名称
     * @param callBack
     */
    public void getSelfRecordAuthentication(Context context, String androidId, String cameraId, String videoId,
            RequestCallback callBack) {
        RequestParams params = new RequestParams();
        // The three arguments are sent in order as roomId, roomAttachId and roomAttachName.
        params.put("roomId", androidId);
        params.put("roomAttachId", cameraId);
        params.put("roomAttachName", videoId);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/getSelfRecordAuthentication", params, callBack);
    }

    /**
     * 获取订单总价
     * 
     * @param context
     * @param couponId
     * @param callBack
     */
    public void getOrderPrice(Context context, String couponId, RequestCallback callBack) {
        RequestParams params = new RequestParams();

        // The argument is sent under courseVoucherId, the same key that commitOrderForCourses
        // uses.
        params.put("courseVoucherId", couponId);
        sendRequest(context, "https://www.learning-platform.example/apppocket/pay/course/getOrderPrice", params, callBack);
    }

    /**
     * 口袋课堂模块请求的统一出口，供HttpRequest和CourseApi使用
     */
    public void request(Context context, String url, RequestParams params, RequestCallback callBack) {
        // A null context falls back to the context-free overload; any non-null context goes to the
        // context-bearing one.
        if (context == null) {
            sendRequest(url, params, callBack);
        } else {
            sendRequest(context, url, params, callBack);
        }
    }

    /**
     * 获取试听课程
     */
    public void requestAuditionCourses(Context context, String gradeCode, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/user/getAuditionLessions", params, callBack);
    }

    /**
     * 查询课程（课时）的授课模式，返回modeType
     */
    public void requestCourseMode(Context context, String courseId, String code, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        // courseId is optional, while code is always sent.
        if (!TextUtils.isEmpty(courseId)) {
            params.put("courseId", courseId);
        }
        params.put("code", code);
        sendRequest(context, "https://www.learning-platform.example/apppocket/course/getModeType", params, callBack);
    }

    /**
     * 获取直播平台进入直播间的认证参数
     */
    public void requestLiveAuthParams(Context context, String type, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        sendRequest(context, "https://www.learning-platform.example/apppocket/zbpt/getAuthParams", params, callBack);
    }

    /**
     * 获取直播平台回放的认证参数
     */
    public void requestReplayAuthParams(Context context, String type, String time, String extra, RequestCallback callBack) {
        RequestParams params = new RequestParams();
        // All three values are put as given, with no empty check.
        params.put("type", type);
        params.put("time", time);
        params.put("extra", extra);
        sendRequest(context, "https://www.learning-platform.example/apppocket/zbpt/getReplayAuthParams", params, callBack);
    }
}
