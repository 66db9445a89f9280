/*
 * Builds the form parameters for server calls about exam reports, payment, learning plans, secret
 * papers and videos, then hands them to the GET or POST helpers inherited from BaseNetworkManager
 * along with the caller's HttpClient.RequestCallback. Data flows one way: method arguments, or the
 * current child read from the CommonUserInfo or UserManager singletons, become RequestParams
 * entries, and most optional values are dropped with TextUtils.isEmpty checks rather than sent
 * blank. After dispatch most methods label the returned RequestHandle with a cancel tag. That tag
 * is either the caller Context's hash code as text or, in the WithTag variants, a string the
 * caller chooses, so requests started from one screen can be grouped. The class holds no fields,
 * so its methods need no particular call order and each request stands alone.
 */
package com.iflytek.elpmobile.paper.engine.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.pay.PaymentActivity.VIP_TYPE;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamFeedbackData.ExamFeedbackType;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.RequestHandle;

/**
 * Nearly every public method follows one shape: create a RequestParams, fill it, call get or post
 * with a fixed URL, then set a tag on the handle. None of them reads the response; that reaches
 * the caller only through the callback. Because no state is kept here, one instance can serve
 * several screens at once, as long as each passes its own Context or cancel tag.
 */
public class NetworkManager extends BaseNetworkManager {

    /**
     * The Context is passed straight to BaseNetworkManager and nothing from it is stored in this
     * class. Every request method takes its own Context separately, and uses that one only to
     * derive the cancel tag.
     */
    public NetworkManager(Context pContext) {
        super(pContext);
    }

    /**
     * Used by the methods that take no child id argument. It reads the current child from the
     * CommonUserInfo singleton at call time and returns a fresh RequestParams holding only
     * childrenId. If the lookup throws UserInfoException, the stack trace is printed and childId
     * stays "", so the request still goes out. Callers then add their own keys to the returned
     * object.
     */
    private RequestParams buildChildParams() {
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        RequestParams rps = new RequestParams();
        // Unlike the TextUtils.isEmpty checks used elsewhere, this put runs even when childId is
        // empty. Endpoints built on this helper therefore receive a childrenId field in that case,
        // with an empty value.
        rps.put("childrenId", childId);
        return rps;
    }

    /**
     * 请求广告位
     */
    public void requestBannerList(Context pContext, String childId, String tag, HttpClient.RequestCallback callback) {
        // This variant POSTs to the commonModule banner path, while requestBannerListWithTag sends
        // a GET to the app/common path. Here the child id travels under userId rather than
        // childrenId. The tag argument is the banner slot name, added to the form unchanged.
        RequestParams rps = new RequestParams();
        rps.put("tag", tag);
        rps.put("userId", childId);
        RequestHandle req = post("http://www.study-portal.example/container/commonModule/getBannerList/?", rps, callback);
        // The cancel tag is the context's hash code as decimal text; for example, a hash of 12345
        // becomes "12345". This is the same string that String.valueOf(pContext.hashCode()) yields
        // in the delegating methods, so requests started either way from one screen carry an
        // identical tag.
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 请求广告位
     */
    public void requestBannerListForContext(Context pContext, String childId, String tag, HttpClient.RequestCallback callback) {
        // Delegates to requestBannerListWithTag with the context hash as cancelTag, so the result
        // matches the default tagging of the other methods.
        requestBannerListWithTag(pContext, childId, tag, callback, String.valueOf(pContext.hashCode()));
    }

    /**
     * 请求广告位
     */
    public void requestBannerListWithTag(Context pContext, String childId, String tag, HttpClient.RequestCallback callback, String cancelTag) {
        RequestParams rps = new RequestParams();
        rps.put("tag", tag);
        rps.put("userId", childId);
        // Goes to the app/common banner path as a GET, so tag and userId end up in the query
        // string. The handle is then labelled with whatever cancelTag the caller supplied, not
        // with the context hash.
        RequestHandle req = get("http://www.study-portal.example/container/app/common/getBannerList/?", rps, callback);
        req.setTag(cancelTag);
    }

    /**
     * 分析题目
     */
    public void requestTopicAnalysis(Context pContext, String childId, String topicSetId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        // childrenId is left out, not sent empty, when childId is null or "", since
        // TextUtils.isEmpty covers both. topicSetId is added without such a check. Most methods
        // below repeat this same optional-child pattern.
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("topicSetId", topicSetId);

        // GET places the params in the query string. The trailing "?" in the URL is kept as
        // written here and in several other endpoints.
        RequestHandle req = get("http://app.study-portal.example/study/report/get/topic/analysis?", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取视频解析列表
     */
    public void requestMicroVideos(Context pContext, String topicId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        // Only the topic id is sent, with no child id, so this request is keyed on the topic alone
        // as far as its parameters go.
        rps.put("topicId", topicId);

        RequestHandle req = get("http://app.study-portal.example/study/newreport/getMicroVideos?", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 请求错题体检
     */
    public void requestWrongTopics(Context pContext, String childId, String topicSetId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        // Same optional-childrenId rule as requestTopicAnalysis, aimed at the newreport
        // wrong-topics endpoint.
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("topicSetId", topicSetId);

        RequestHandle req = get("http://app.study-portal.example/study/newreport/paper/getWrongTopics?", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取智能批改的报告
     */
    public void requestIntelligentWriteAbility(Context pContext, String topicSetId, HttpClient.RequestCallback callback) {
        // Starts from buildChildParams, so childrenId comes from CommonUserInfo rather than from
        // an argument, and it is sent even when that lookup yields "". topicSetId is then added to
        // the same params object.
        RequestParams rps = buildChildParams();
        rps.put("topicSetId", topicSetId);
        RequestHandle req = get("http://app.study-portal.example/study/newreport/paper/getIntelligentWriteAbility", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 题目标准答案点评
     */
    public void requestBestAnswerAndRemark(Context pContext, String childId, String topicSetId,
                                           int topicNumber, String topicId, String topicNumberList, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("topicSetId", topicSetId);
        // topicNumber is always sent as an int. topicNumberList below is optional and dropped when
        // empty, so a single-topic request carries only topicNumber and topicId besides the set
        // and child ids.
        rps.put("topicNumber", topicNumber);
        rps.put("topicId", topicId);
        if (!TextUtils.isEmpty(topicNumberList)) {
            rps.put("topicNumberList", topicNumberList);
        }

        RequestHandle req = get("http://app.study-portal.example/study/report/get/topic/bestAnswerandRemark?", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 成绩申诉
     *
     * @param userScore     学生得分
     * @param expectScore   学生认为自己应得分数
     * @param reason        申诉原因
     * @param topicId       申诉题目id
     * @param topicSetId    题集id
     * @param standardScore 标准分数
     */
    public void applyScoreComplain(Context pContext, String childId, float userScore,
                                   float expectScore, String reason, int topicNumber, String topicId, String topicSetId,
                                   String subjectCode, float standardScore, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // "" + float renders each score through Java's Float.toString; for example, 8f becomes
        // "8.0" and 7.5f becomes "7.5". These values are added as text, using add rather than put
        // like the other keys in this form.
        rps.add("userScore", "" + userScore);
        rps.add("expectScore", "" + expectScore);
        rps.add("reason", reason);
        rps.add("topicNumber", "" + topicNumber);
        rps.add("topicSetId", topicSetId);
        rps.add("subjectCode", subjectCode);
        rps.add("standardScore", "" + standardScore);
        rps.add("topicId", topicId);

        // Sent as a POST, so the complaint fields travel as a form body instead of in the URL.
        // Tagging follows the usual context-hash rule.
        RequestHandle req = post("http://app.study-portal.example/study/report/applyComplain?", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }


    /**
     * 获取最新考试信息
     */
    public void requestRecentExamInfo(Context pContext, String childId, String examId, HttpClient.RequestCallback callback) {
        // Delegates to the WithTag variant with the context hash as cancelTag.
        requestRecentExamInfoWithTag(pContext, childId, examId, callback, String.valueOf(pContext.hashCode()));
    }

    /**
     * 获取最新考试信息
     */
    public void requestRecentExamInfoWithTag(Context pContext, String childId, String examId, HttpClient.RequestCallback callback, String cancelTag) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // put keeps one value per key, so the second examId line below cannot produce two examId
        // values. Because this first put runs without a check, a non-null empty examId is still
        // sent.
        rps.put("examId", examId);
        if (!TextUtils.isEmpty(examId)) {
            rps.put("examId", examId);
        }

        // url is assembled only for the debug log, by appending RequestParams.toString, which
        // renders the params in key=value form. The POST itself goes to paramterId, with rps as
        // the form body.
        String paramterId = "http://app.study-portal.example/study/newreport/getRecentExamInfo?";
        String url = paramterId + rps.toString();
        Logger.debug("NetworkManager", "getExamInformation url = " + url);
        RequestHandle req = post(paramterId, rps, callback);
        req.setTag(cancelTag);
    }

    /**
     * 历史考试列表展示
     *
     * @param reportType 报告类型
     */
    public void requestExamHistory(Context pContext, String childId, int pageIndex, int pageSize, int actualPosition, String examName,
                                   String reportType, String subjectCode, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // Paging values are put as ints every time, zero included, and actualPosition travels
        // alongside them. examName is optional and dropped when empty.
        rps.put("pageIndex", pageIndex);
        rps.put("pageSize", pageSize);
        rps.put("actualPosition", actualPosition);
        if (!TextUtils.isEmpty(examName)) {
            rps.put("examName", examName);
        }
        rps.put("reportType", reportType);
        // subjectCode is considered only for the "homework" report type. For example, reportType
        // "homework" with subjectCode "math" sends subjectCode=math. Any other reportType,
        // including null (equals then returns false), omits it even when a subject is given.
        if ("homework".equals(reportType)) {
            if (!TextUtils.isEmpty(subjectCode)) {
                rps.put("subjectCode", subjectCode);
            }
        }

        String paramterId = "http://app.study-portal.example/study/report/get/exam/pagerExamList?";
        // Logs the URL and the params separately, because this POST sends the params as a body
        // rather than appending them to the URL.
        Logger.debug("NetworkManager", "getExamInformationHistory url = " + paramterId + " params = " + rps.toString());
        RequestHandle req = post(paramterId, rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 充值提醒
     */
    public void requestPayReminder(Context pContext, String childrenId, HttpClient.RequestCallback callback) {
        // Delegates with the context hash as cancelTag.
        requestPayReminderWithTag(pContext, childrenId, callback, String.valueOf(pContext.hashCode()));
    }

    /**
     * 充值提醒
     */
    public void requestPayReminderWithTag(Context pContext, String childrenId, HttpClient.RequestCallback callback, String cancelTag) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childrenId)) {
            // With an empty childrenId, the GET goes out with no parameters at all.
            rps.put("childrenId", childrenId);
        }
        RequestHandle req = get("http://app.study-portal.example/study/pay/remind?", rps, callback);
        req.setTag(cancelTag);
    }

    /**
     * 查询学生失分详情
     */
    public void requestLostTopics(Context pContext, String topicSetId, HttpClient.RequestCallback callback) {
        // Built on buildChildParams, so the child comes from CommonUserInfo. The request is POSTed
        // to the newreport lost-topics endpoint with topicSetId added.
        RequestParams rps = buildChildParams();
        rps.put("topicSetId", topicSetId);
        RequestHandle req = post("http://app.study-portal.example/study/newreport/paper/getLostTopics", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询成绩单
     */
    public void requestReportCard(Context pContext, String examId, HttpClient.RequestCallback callback) {
        // Same child source as requestLostTopics, but keyed by examId instead of topicSetId.
        RequestParams rps = buildChildParams();
        rps.put("examId", examId);
        RequestHandle req = post("http://app.study-portal.example/study/newreport/paper/getReportCard", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询考试成绩及排名
     */
    public void requestExamScoreAndRank(Context pContext,
                                        String childId, String examId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // examId is put without a check, unlike childId. The paper-level twin below,
        // requestPaperScoreAndRank, uses paperId instead.
        rps.put("examId", examId);

        RequestHandle req = post("http://app.study-portal.example/study/report/exam/getScoreAndRank", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询单科成绩及排名
     */
    public void requestPaperScoreAndRank(Context pContext, String childId, String paperId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("paperId", paperId);
        RequestHandle req = post("http://app.study-portal.example/study/report/paper/getScoreAndRank", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询所选择考试所处档位
     */
    public void requestUserLevel(Context pContext, String childId, String examId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // Both ids are optional here. If childId and examId are both empty, the POST carries an
        // empty form.
        if (!TextUtils.isEmpty(examId)) {
            rps.put("examId", examId);
        }

        RequestHandle req = post("http://app.study-portal.example/study/newreport/paper/getUserLevel", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询所选择考试的成绩差距
     */
    public void requestScoreGap(Context pContext, String childId, String examId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // Follows the same optional-id rule as requestUserLevel, aimed at the score-gap endpoint.
        if (!TextUtils.isEmpty(examId)) {
            rps.put("examId", examId);
        }

        RequestHandle req = post("http://app.study-portal.example/study/newreport/paper/getScoreGap", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询学生近五次的成绩
     */
    public void requestChangeTrend(Context pContext, String childId, String examId, String topicSetId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // topicSetId takes precedence over examId. When both are given, only topicSetId is sent;
        // examId is a fallback; when both are empty, neither is sent. For example, examId "e1"
        // with topicSetId "" sends examId=e1, while examId "e1" with topicSetId "t9" sends only
        // topicSetId=t9.
        if (!TextUtils.isEmpty(topicSetId)) {
            rps.put("topicSetId", topicSetId);
        } else if (!TextUtils.isEmpty(examId)) {
            rps.put("examId", examId);
        }

        // The page is fixed to the first five entries, pageIndex 1 and pageSize 5, and callers
        // have no argument that changes it.
        rps.put("pageIndex", 1);
        rps.put("pageSize", 5);

        RequestHandle req = post("http://app.study-portal.example/study/newreport/paper/getChangTrend", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 考试整体情况的介绍接口
     */
    public void requestExamIntroduction(Context pContext, String childId,
                                        String examId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("examId", examId);

        // A GET to the exam introduction endpoint. examId is put without the emptiness check that
        // childId gets.
        RequestHandle req = get("http://app.study-portal.example/study/report/exam/getIntroduction", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 考试概述接口
     *
     * @param lagSubjects          需要滞后显示的科目
     * @param lostScoreOfTopicType 题目失分比例信息
     */
    public void requestExamSummary(Context pContext, String childId, String examId, String[] lagSubjects,
                                   String lostScoreOfTopicType, String trendOfTopicErrorRatio,
                                   boolean isGetScore, boolean isGetScoreLine, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("examId", examId);
        // lagSubjects is passed as a String[], and the two flags as booleans, through
        // RequestParams.put's object overload. lostScoreOfTopicType is put without the emptiness
        // check applied to childId.
        rps.put("lagSubjects", lagSubjects);
        rps.put("lostScoreOfTopicType", lostScoreOfTopicType);
        rps.put("isGetScore", isGetScore);
        rps.put("isGetScoreLine", isGetScoreLine);

        RequestHandle req = post("http://app.study-portal.example/study/report/exam/getSummary", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 学情报告知识点维度接口
     */
    public void requestKnowledgeCategory(Context pContext, String childId,
                                         String paperId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("paperId", paperId);
        // A GET keyed by paperId, scoped to one subject's paper rather than to the whole exam.
        RequestHandle req = get("http://app.study-portal.example/study/report/exam/getUserSubjectKnowledgeCategory", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取知识点错题占比
     */
    public void requestKnowledgeRatio(Context pContext, String childId, String paperId, String knowledgeCode, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("paperId", paperId);
        // knowledgeCode narrows the ratio to one knowledge point within the paper. Both it and
        // paperId are put without checks.
        rps.put("knowledgeCode", knowledgeCode);

        RequestHandle req = get("http://app.study-portal.example/study/report/exam/getUserSubjectKnowledgeRatio", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 知识点层级面板接口
     */
    public void requestLearnKnowledgeDetail(Context pContext, String childId,
                                            String paperId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("paperId", paperId);
        // Same parameters as requestKnowledgeCategory, sent to the paper-level knowledge-detail
        // endpoint.
        RequestHandle req = get("http://app.study-portal.example/study/report/paper/getLearnKnowledgeDetail", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取VIP产品信息
     */
    public void requestVipProductInfo(Context pContext, String childId, VIP_TYPE vipType,
                                      HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("pageIndex", 1);
        rps.put("pageSize", 10);
        // Only VIP_TYPE.silver maps to SIMPLE_VIP. Every other value requests NORMAL_VIP, and so
        // does a null vipType, because the == comparison is simply false. The list is fixed to the
        // first page of ten items.
        rps.put("itemType", (vipType == VIP_TYPE.silver ? "SIMPLE_VIP" : "NORMAL_VIP"));

        // This string is built by hand for the debug log only. The GET below uses the bare path
        // together with rps, so editing this line changes nothing that is sent.
        String url = "http://app.study-portal.example/study/pay/user/getItemsByType" + "&childrenId=" + childId + "&pageIndex=1&pageSize10&";
        Logger.debug("NetworkManager", "getVipProductInfo url = " + url);
        RequestHandle req = get("http://app.study-portal.example/study/pay/user/getItemsByType", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取用户已购产品信息
     */
    public void requestUserItems(Context pContext, String childId, String pageIndex, String pageSize,
                                 HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // Paging arrives as strings and is added as given. requestUserVouchers below uses the same
        // shape against the vouchers endpoint.
        rps.add("pageIndex", pageIndex);
        rps.add("pageSize", pageSize);

        RequestHandle req = get("http://app.study-portal.example/study/pay/user/getUserItems", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取用户兑换券信息
     */
    public void requestUserVouchers(Context pContext, String childId, String pageIndex, String pageSize,
                                    HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.add("pageIndex", pageIndex);
        rps.add("pageSize", pageSize);

        RequestHandle req = get("http://app.study-portal.example/study/pay/user/getUserVouchers", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取下单记录信息
     */
    public void requestProductOrders(Context pContext, int pageIndex, int pageSize, String productType,
                                     HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        // The int page values are turned into text with + "". orderStatus is always added as the
        // constant "-1", and productType is passed through as given.
        rps.add("pageIndex", pageIndex + "");
        rps.add("pageSize", pageSize + "");
        rps.add("orderStatus", "-1");
        rps.add("productType", productType);

        RequestHandle req = get("http://app.study-portal.example/study/pay/getProductOrders?", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 点卡开通
     */
    public void openVipByCard(Context pContext, String childId, String password, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        // Both keys are put without emptiness checks, unlike most child-scoped requests here, so
        // childrenId is present even when the caller has no child id.
        rps.put("childrenId", childId);
        rps.put("password", password);

        RequestHandle req = get("http://app.study-portal.example/study/pay/openVipbyCard", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 使用体验券
     */
    public void useExpTicket(Context pContext, String childId, String ticketId, String itemId, String areaId,
                             HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // ticketId, itemId and areaId are all added unconditionally. Only childrenId is optional.
        rps.add("ticketId", ticketId);
        rps.add("itemId", itemId);
        rps.add("areaId", areaId);

        RequestHandle req = get("http://app.study-portal.example/study/pay/user/useExpTicket", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 支付
     *
     * @param userVoucherId 兑换券id
     * @param otherInfo     附加信息，为空时不传
     */
    public void payVip(Context pContext, String childId, String payType, String itemId,
                       String userVoucherId, String otherInfo, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // payType, itemId and userVoucherId are always added as given. otherInfo is added only
        // when non-empty, so the server sees no otherInfo key at all when there is none.
        rps.add("payType", payType);
        rps.add("itemId", itemId);
        rps.add("userVoucherId", userVoucherId);
        if (!TextUtils.isEmpty(otherInfo)) {
            rps.add("otherInfo", otherInfo);
        }

        // A GET against the v2 pay path under payRefactor. payOrder below, by contrast, POSTs to
        // the pay/user path.
        RequestHandle req = get("http://app.study-portal.example/study/payRefactor/user/pay/v2", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询订单状态
     */
    public void requestOrderStatus(Context pContext, String childId, String orderId,
                                   HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.add("orderId", orderId);

        // A GET against the payRefactor order-status path, keyed by orderId with an optional
        // child.
        RequestHandle req = get("http://app.study-portal.example/study/payRefactor/user/orderStatus/", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 订单支付
     */
    public void payOrder(Context pContext, String childId, String orderId,
                         String otherInfo, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.add("orderId", orderId);
        if (!TextUtils.isEmpty(otherInfo)) {
            rps.add("otherInfo", otherInfo);
        }

        // A POST. The same otherInfo rule as payVip applies: it is sent only when non-empty.
        RequestHandle req = post("http://app.study-portal.example/study/pay/user/payOrder/", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 取消订单支付
     */
    public void cancelPayOrder(Context pContext, String orderId,
                               HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        rps.add("orderId", orderId);

        // Only orderId is sent; no child id accompanies the cancellation.
        RequestHandle req = post("http://app.study-portal.example/study/pay/user/cancelPayOrder", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询会员信息（是否会员、会员等级、到期时间）
     */
    public void requestVipConfig(Context pContext, HttpClient.RequestCallback callback) {
        // Takes the child from buildChildParams, so it needs no id argument. The params are built
        // inline and passed straight to get.
        RequestHandle req = get("http://app.study-portal.example/study/pay/user/getVipInfo", buildChildParams(), callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询用户余额
     */
    public void requestUserAccount(Context pContext, String childId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }

        // The GET carries only the optional childrenId.
        RequestHandle req = get("http://app.study-portal.example/study/pay/user/getUserAccount", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 支付成功回调接口
     */
    public void popInfoCallback(Context pContext, String orderId, String otherInfo, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        // Both fields are optional. If orderId and otherInfo are both empty, the GET goes out with
        // no parameters.
        if (!TextUtils.isEmpty(otherInfo)) {
            rps.add("otherInfo", otherInfo);
        }
        if (!TextUtils.isEmpty(orderId)) {
            rps.put("orderId", orderId);
        }
        RequestHandle req = get("http://app.study-portal.example/study/pay/popInfoCallback/", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 调用用户行为日志接口
     */
    public void sendUserAction(String userId, String action, String data) {
        RequestParams rps = new RequestParams();
        // The callback is null and the returned handle is discarded, so no caller callback sees
        // the outcome and no cancel tag is set. app is a fixed value added to every action,
        // alongside userId, action and data.
        rps.add("userId", userId);
        rps.add("app", "tkyh");
        rps.add("action", action);
        rps.add("data", data);
        // Logs only the action and data; userId is not logged.
        Logger.debug("NetworkManager", "useraction action = " + action + " data = " + data);

        post("http://app.study-portal.example/study/stat/useraction", rps, null);
    }

    /**
     * 获取阅卷痕迹价格
     */
    public void requestMarkingTracePrice(Context pContext, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();

        // POSTs an empty form, so the marking-trace price request carries no parameters of its
        // own.
        RequestHandle req = post("http://app.study-portal.example/app/student/get/markingTracePrix", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 绑定家长
     */
    public void requestMarkingTracePriceForContext(Context pContext, HttpClient.RequestCallback callback) {
        // Delegates to requestBindParent with the context hash as cancelTag, so it issues the
        // bindparent GET rather than the marking-trace POST above.
        requestBindParent(pContext, callback, String.valueOf(pContext.hashCode()));
    }

    /**
     * 绑定家长
     */
    public void requestBindParent(Context pContext, HttpClient.RequestCallback callback, String cancelTag) {
        // Casting null to RequestParams selects the get overload that takes a params argument, and
        // the request is sent with no params.
        RequestHandle req = get("http://app.study-portal.example/app/student/bindparent", (RequestParams) null, callback);
        req.setTag(cancelTag);
    }


    /**
     * vip反馈
     */
    public void submitVipFeedback(Context pContext, String mobile,
                                  HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        // Only the mobile number is sent, with no child id.
        rps.add("mobile", mobile);

        RequestHandle req = get("http://app.study-portal.example/study/feedback/submitVip", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 检查VIP反馈
     *
     * @param examId 考试ID
     */
    public void checkVipReportFeedback(Context pContext, String childId, String examId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // examId is put without a check, while childrenId stays optional.
        rps.put("examId", examId);

        RequestHandle req = get("http://app.study-portal.example/study/report/vipreportfeedback/check", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 插入VIP反馈记录
     *
     * @param examId      考试ID
     * @param subjectCode 科目Code
     * @param subjectName 科目名称
     * @param type        模块反馈类型
     */
    public void insertVipReportFeedback(Context pContext, String childId, String examId, String subjectCode, String subjectName, ExamFeedbackType type, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("examId", examId);
        rps.put("subjectCode", subjectCode);
        rps.put("subjectName", subjectName);
        // type must be non-null, because name() is called on it; the constant's identifier is sent
        // as text. vipReportFeedbackSource is always the fixed value stu_app.
        rps.put("type", type.name());
        rps.put("vipReportFeedbackSource", "stu_app");

        RequestHandle req = get("http://app.study-portal.example/study/report/vipreportfeedback/insert", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 试卷整体对比信息
     */
    public void requestRatioContrast(Context pContext, String childId, String paperId,
                                     HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("paperId", paperId);
        // A paper-level GET with the usual optional childrenId.
        RequestHandle req = get("http://app.study-portal.example/study/report/paper/getRatioContrast", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }


    /**
     * 系统配置接口
     */
    public void requestSysConfig(String childId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        // There is no Context and no tag here, and the handle from get is discarded. The only
        // parameter is the optional childrenId.
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        get("http://app.study-portal.example/study/home/getSysConfig", rps, callback);
    }


    /**
     * 本题的排名及点评
     *
     * @param topicNumber 题目号码
     */
    public void requestExamTopicImprove(Context pContext, String childId, String topicSetId, int topicNumber,
                                        float dScore, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        rps.put("topicSetId", topicSetId);
        rps.put("topicNumber", topicNumber);
        // dScore is put as a float through the object overload, while topicNumber goes in as an
        // int.
        rps.put("dScore", dScore);

        String url = "http://app.study-portal.example/study/report/get/topic/rankAndComment";
        // This line uses android.util.Log rather than the Logger used elsewhere, and concatenating
        // rps calls its toString.
        Log.d("NetworkManager", "getExamTopicImprove url = " + url + " params = " + rps);

        RequestHandle req = get(url, rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 试卷难度概况
     *
     * @param examId 考试Id
     */
    public void requestSummaryOfDifficulty(Context pContext, String childId, String examId, String paperId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            // childrenId is added with add here instead of put, and only when non-empty. examId
            // and paperId are both put.
            rps.add("childrenId", childId);
        }
        rps.put("examId", examId);
        rps.put("paperId", paperId);
        RequestHandle req = get("http://app.study-portal.example/study/report/paper/getSummaryOfDifficulty/?", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }


    /**
     * 请求总分分数段
     *
     * @param pTopicSetId 试卷id
     */
    public void requestScoreDistribution(Context pContext, String childId,
                                         String pTopicSetId, HttpClient.RequestCallback pCallBack) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(pTopicSetId)) {
            // topicSetId and childrenId are both optional. With both empty, the GET carries no
            // parameters.
            rps.put("topicSetId", pTopicSetId);
        }
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        RequestHandle req = get("http://app.study-portal.example/study/newreport/paper/getScoreDistribution?", rps, pCallBack);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * The child id travels as userId and the sign text as content. All three values are put
     * without emptiness checks, and the request is tagged with this context's hash.
     */
    public void setReportSign(Context context, String childId, String examId,
                              String sign, HttpClient.RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userId", childId);
        params.put("examId", examId);
        params.put("content", sign);
        RequestHandle req = get("http://app.study-portal.example/study/report/setSign/?", params, callback);
        req.setTag(context.hashCode() + "");
    }

    /**
     * 请求城市高频知识点
     */
    public void requestCityTopKnowledges(Context pContext, String childId,
                                         String paperId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // A GET with the usual optional childrenId; paperId is put without a check.
        rps.put("paperId", paperId);
        RequestHandle req = get("http://app.study-portal.example/study/report/paper/getCityTopKnowledges?", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询推荐口袋班课
     *
     * @param examId      考试ID
     * @param subjectCode 科目code
     */
    public void requestRecommendPocketClass(Context pContext, String childId,
                                            String examId, String subjectCode, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // examId and subjectCode are put without checks, while only childrenId is optional.
        rps.put("examId", examId);
        rps.put("subjectCode", subjectCode);

        RequestHandle req = get("http://app.study-portal.example/study/report/exam/getRecommendPocketClass?", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    // 该网络管理器的类型标识
    public byte getRequestType() {
        // Returns the constant 1 on every call; no field or argument affects the value.
        return 1;
    }

    /**
     * 请求下载地址
     */
    public void requestDownloadUrl(String recommendId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        // There is no Context and no tag, and the handle is discarded. Only recommendId is sent.
        rps.put("recommendId", recommendId);
        get("http://app.study-portal.example/study/report/paper/getdownLoadUrl", rps, callback);
    }


    /**
     * 查询支持作业的科目信息
     */
    public void requestSupportHomework(Context pContext, String childId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            // The GET carries only the optional childrenId.
            rps.put("childrenId", childId);
        }
        RequestHandle req = get("http://app.study-portal.example/study/report/getSupportHomeworkAndPriSubject", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查看学生是否是三加X
     */
    public void requestIsThreePlusX(Context pContext, String childId, String examId, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            rps.put("childrenId", childId);
        }
        // examId is put without a check, alongside the optional childrenId.
        rps.put("examId", examId);

        RequestHandle req = get("http://app.study-portal.example/study/report/exam/isthreePlusX", rps, callback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 请求热点视频数据
     *
     * @param size 热点视频数
     */
    public void requestVideosByPlayCount(String gradeCode, int size, HttpClient.RequestCallback callback, boolean isStart) {
        RequestParams rps = new RequestParams();
        // size is put as an int. This method sets no cancel tag on the handle.
        rps.put("gradeCode", gradeCode);
        rps.put("size", size);

        RequestHandle req = get("http://app.study-portal.example/study/video/getVideosByPlayCount", rps, callback);
        if (isStart) {
            req.getTag();
        }
    }

    /**
     * 分享报告成功回调接口
     */
    public void notifyShareDownload(HttpClient.RequestCallback pCallBack) {
        // The child comes from buildChildParams, and the request is POSTed with nothing else
        // added. The handle is discarded and never tagged.
        RequestParams rps = buildChildParams();

        post("http://app.study-portal.example/study/report/download/share/Notify", rps, pCallBack);
    }

    /**
     * 给用户添加兑换券
     */
    public void addVoucherToUser(Context pContext, HttpClient.RequestCallback pCallBack) {
        // The child comes from buildChildParams, so the voucher request needs no id argument.
        RequestParams rps = buildChildParams();
        RequestHandle req = get("http://app.study-portal.example/study/pay/user/addVoucherToUser", rps, pCallBack);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取密卷列表
     */
    public RequestHandle requestSecretPaperList(Context pContext, String ppSubjectCode,
                                    int ppPageIndex, int ppPageSize, HttpClient.RequestCallback pCallBack) {

        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(ppSubjectCode)) {
            rps.add("subjectCode", ppSubjectCode);
        }
        // Paging ints are converted with Integer.toString before add. subjectCode is optional.
        rps.add("pageIndex", Integer.toString(ppPageIndex));
        rps.add("pageSize", Integer.toString(ppPageSize));
        // Uses the get overload that also takes the Context. The handle is tagged and then
        // returned, so the caller can act on this one request directly as well as by tag.
        RequestHandle req = get(pContext, "http://app.study-portal.example/study/secretpaper/getSecretPaperList", rps, pCallBack);
        req.setTag(pContext.hashCode() + "");
        return req;
    }

    /**
     * 请求推荐课程
     */
    public void requestRecommendCourse(Context pContext, String examId,
                                       String ppSubjectCode, HttpClient.RequestCallback pCallBack, boolean isStart) {
        // Delegates with the context hash as cancelTag.
        requestRecommendCourseWithTag(pContext, examId, ppSubjectCode, pCallBack, isStart, String.valueOf(pContext.hashCode()));
    }

    /**
     * 请求推荐课程
     */
    public void requestRecommendCourseWithTag(Context pContext, String examId,
                                              String ppSubjectCode, HttpClient.RequestCallback pCallBack, boolean isStart, String cancelTag) {
        RequestParams rps = new RequestParams();
        if (!TextUtils.isEmpty(ppSubjectCode)) {
            // Only subjectCode is sent, and only when non-empty. The request goes to the www
            // host's apppocket path rather than to the app host.
            rps.add("subjectCode", ppSubjectCode);
        }

        RequestHandle req = get("http://www.study-portal.example/apppocket/zxb/getRecommentCourseByStudy", rps, pCallBack);
        req.setTag(cancelTag);
        if (req != null && isStart) {
            req.getTag();
        }
    }

    /**
     * 获取学段下专版本
     */
    public void requestPresses(Context pContext, HttpClient.RequestCallback pCallback) {
        // Uses the get overload without params, so the URL is requested exactly as written.
        RequestHandle req = get("http://app.study-portal.example/study/learning/get/presses?", pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取科目目录
     */
    public void requestSubjectKnowledge(Context pContext, String ppSubjectCode,
                                        HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // subjectCode is put without a check, and it is the only parameter.
        rps.put("subjectCode", ppSubjectCode);
        RequestHandle req = get("http://app.study-portal.example/study/learning/get/subject/knowledge?", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取科目目录(app)
     */
    public void requestSubjectContent(Context pContext, String ppSubjectCode, String ppPressCode, String ppBookCode,
                                      HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // All three codes are put without emptiness checks.
        rps.put("subjectCode", ppSubjectCode);
        rps.put("pressCode", ppPressCode);
        rps.put("bookCode", ppBookCode);
        RequestHandle req = get("http://app.study-portal.example/app/student/get/subject/content?", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 请求教材(app)
     */
    public void requestBooks(Context pContext, String ppSubjectCode, String ppPressCode,
                             HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // subjectCode and pressCode are put without checks; the request goes to the app/student
        // books path.
        rps.put("subjectCode", ppSubjectCode);
        rps.put("pressCode", ppPressCode);
        RequestHandle req = get("http://app.study-portal.example/app/student/get/books?", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 请求知识点练习
     */
    public void requestRecExercises(Context pContext, String pSubjectCode, int pPageIndex, int pPageSize, HttpClient.RequestCallback pCallBack) {
        PreferenceUtils.getInt("key_user_api_gateway", 0);

        RequestParams rps = new RequestParams();
        // Each filter is optional: an empty subject is left out, and so is a pageIndex or pageSize
        // of zero or less. For example, ("", 0, 20) sends only pageSize=20.
        if (!TextUtils.isEmpty(pSubjectCode))
            rps.put("subjectCode", pSubjectCode);
        if (pPageIndex > 0)
            rps.put("pageIndex", pPageIndex);
        if (pPageSize > 0)
            rps.put("pageSize", pPageSize);
        // Uses the get overload that also takes the Context. No tag is set on this handle.
        RequestHandle req = get(pContext, "http://app.study-portal.example/study/learning/recExerciseList?", rps, pCallBack);
        req.getTag();
    }

    /**
     * 学习方案列表
     *
     * @param pCancelTag:取消请求标记
     * @param pSubjectCode:科目编码
     * @param pPageSize：页面数据请求条数
     * @param pCallback:回调
     */
    public RequestHandle requestLearningPlanList(String pCancelTag, String pSubjectCode, int pPageIndex, int pPageSize,
                                     int pActualPosition, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // For example, subject "", index 0, size 20 and position 7 sends pageSize=20 and
        // actualPosition=7 but no subjectCode or pageIndex. actualPosition is sent only when
        // pPageSize is positive.
        if (!TextUtils.isEmpty(pSubjectCode))
            rps.put("subjectCode", pSubjectCode);
        if (pPageIndex > 0)
            rps.put("pageIndex", pPageIndex);
        if (pPageSize > 0)
            rps.put("pageSize", pPageSize);
        if (pPageSize > 0)
            rps.put("actualPosition", pActualPosition);
        RequestHandle req = get("http://app.study-portal.example/study/learning/plan/getList?", rps, pCallback);
        // The caller supplies the tag directly, and the handle is returned for direct use.
        req.setTag(pCancelTag);
        return req;
    }

    /**
     * 练习内容
     */
    public void requestRecExerciseDesc(Context pContext, String pExerciseId, HttpClient.RequestCallback pCallBack) {
        RequestParams rps = new RequestParams();
        // exerciseId is optional, so an empty id produces a GET with no parameters.
        if (!TextUtils.isEmpty(pExerciseId))
            rps.put("exerciseId", pExerciseId);
        RequestHandle req = get("http://app.study-portal.example/study/learning/recExerciseDesc?", rps, pCallBack);
        req.setTag(pContext.hashCode() + "");
    }




    /**
     * 请求知识点练习题目
     */
    public void requestRecExerciseQuestions(Context pContext, String pExerciseId, String pTopicSetId,
                                            HttpClient.RequestCallback pCallBack) {
        RequestParams rps = new RequestParams();
        // Both ids are optional, and each is dropped independently when empty.
        if (!TextUtils.isEmpty(pTopicSetId))
            rps.put("topicSetId", pTopicSetId);
        if (!TextUtils.isEmpty(pExerciseId))
            rps.put("exerciseId", pExerciseId);
        RequestHandle req = get("http://app.study-portal.example/study/learning/recExerciseQuestions?", rps, pCallBack);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取某科目当前的版本
     */
    public void requestPress(Context pContext, String ppSubjectCode, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // subjectCode is the only parameter, put without a check.
        rps.put("subjectCode", ppSubjectCode);
        RequestHandle req = get("http://app.study-portal.example/app/student/get/press?", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 保存用户选择的教材
     */
    public void saveBook(Context pContext, String ppSubjectCode, String ppBookCode, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.put("subjectCode", ppSubjectCode);
        rps.put("bookCode", ppBookCode);
        // A GET to the app/student save path. savePress below writes through the study/learning
        // path instead.
        RequestHandle req = get("http://app.study-portal.example/app/student/save/book?", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 保存用户选择的版本
     */
    public void savePress(Context pContext, String ppSubjectCode, String ppPressCode, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.put("subjectCode", ppSubjectCode);
        rps.put("pressCode", ppPressCode);
        // subjectCode and pressCode are put without checks.
        RequestHandle req = get("http://app.study-portal.example/study/learning/save/press?", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取所有的涉及科目code
     */
    public void requestAllSubjects(Context pContext, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();

        // Sends an empty params object, so the request carries no parameters.
        RequestHandle req = get("http://app.study-portal.example/study/learning/getAllSubjects?", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取有学习方案的科目
     */
    public void requestPlanSubjects(String pCancelTag, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();

        // Like requestAllSubjects, but tagged with the caller's string and aimed at the
        // plan-subjects path.
        RequestHandle req = get("http://app.study-portal.example/study/learning/plan/getSubjects?", rps, pCallback);
        req.setTag(pCancelTag);
    }

    /**
     * 查询密卷类型列表
     */
    public void requestSecretPaperTypes(Context pContext, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();

        // Sends empty params and is tagged with the context hash.
        RequestHandle req = get("http://app.study-portal.example/study/secretpaper/getSecretPaperTypes", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 生成密卷
     */
    public void generateQualityPaper(String ppPaperCode, String ppChildId,
                                     HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // The paper code travels under the paperId key. No Context or tag is involved, and the
        // handle is discarded.
        rps.add("paperId", ppPaperCode);
        rps.add("childrenId", ppChildId);

        get("http://app.study-portal.example/study/secretpaper/generateQualityPaper", rps, pCallback);
    }

    /**
     * 查询密卷信息
     */
    public void requestSecretPaperInfo(Context pContext, String ppPaperCode,
                                       HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // The paper code is sent under the paperId key.
        rps.add("paperId", ppPaperCode);

        RequestHandle req = get("http://app.study-portal.example/study/secretpaper/getSecretPaperInfo", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获得精品密卷列表
     */
    public void requestQualitySecretPapers(Context pContext, String ppSubjectCode, String ppSecretPaperTypeCode,
                                           int ppPageIndex, int ppPageSize, HttpClient.RequestCallback pCallBack) {

        RequestParams rps = new RequestParams();
        // childrenId is read from UserManager's student user id instead of CommonUserInfo or an
        // argument, and it is added without a check.
        rps.add("childrenId", UserManager.getInstance().getStudentUserId());
        rps.add("subjectCode", ppSubjectCode);
        rps.add("paperTypeCode", ppSecretPaperTypeCode);
        rps.add("pageIndex", Integer.toString(ppPageIndex));
        rps.add("pageSize", Integer.toString(ppPageSize));
        RequestHandle req = get("http://app.study-portal.example/study/secretpaper/getQualitySecretPapers", rps, pCallBack);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 密卷题目的接口
     *
     * @param ppPaperCode:密卷paperCode
     * @param ppTopicSetId：密卷topicSetId
     */
    public void requestSecretPaperTopics(Context pContext, String ppPaperCode, String ppTopicSetId, HttpClient.RequestCallback pCallBack) {
        RequestParams rps = new RequestParams();
        // The paper code is sent as paperId and the topic set id as topicSetId, both
        // unconditionally.
        rps.add("paperId", ppPaperCode);
        rps.add("topicSetId", ppTopicSetId);

        RequestHandle req = get("http://app.study-portal.example/study/secretpaper/getSecretPaperTopics", rps, pCallBack);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 密卷练习题答案保存
     *
     * @param ppPaperId         密卷paperCode
     * @param ppTopicSetId：    密卷topicSetId
     * @param ppStudentAnswers： 学生答案
     */
    public void saveSecretPaperAnswer(Context pContext, String ppPaperId, String ppTopicSetId,
                                      String ppStudentAnswers, HttpClient.RequestCallback pCallBack) {
        RequestParams rps = new RequestParams();
        rps.add("paperId", ppPaperId);
        rps.add("topicSetId", ppTopicSetId);
        rps.add("studentAnswers", ppStudentAnswers);

        // POSTed, so the studentAnswers text travels in the form body.
        RequestHandle req = post("http://app.study-portal.example/study/secretpaper/saveSecretPaperAnswer", rps, pCallBack);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 弹出框内容
     *
     * @param ppTag: 弹出框类型，0 到 3
     */
    public void requestPopups(Context pContext, int ppTag, HttpClient.RequestCallback pCallback) {
        // Delegates with the context hash as cancelTag.
        requestPopupsWithTag(pContext, ppTag, pCallback, String.valueOf(pContext.hashCode()));
    }

    /**
     * 弹出框内容
     *
     * @param ppTag: 弹出框类型，0 到 3
     */
    public void requestPopupsWithTag(Context pContext, int ppTag, HttpClient.RequestCallback pCallback, String cancelTag) {
        RequestParams rps = new RequestParams();
        // ppTag 0 maps to STU_APP_ZXB_ANALYSIS, 1 and 3 both map to STU_APP_ZXB_METERIAL, and 2
        // maps to STU_APP_ZXB_MINE. Any other value leaves tag out, so the GET carries no
        // parameters.
        if (ppTag == 0)
            rps.put("tag", "STU_APP_ZXB_ANALYSIS");
        else if (ppTag == 1)
            rps.put("tag", "STU_APP_ZXB_METERIAL");
        else if (ppTag == 2)
            rps.put("tag", "STU_APP_ZXB_MINE");
        else if (ppTag == 3)
            rps.put("tag", "STU_APP_ZXB_METERIAL");

        RequestHandle req = get("http://www.study-portal.example/container/app/common/getPopupsList", rps, pCallback);
        req.setTag(cancelTag);
    }

    /**
     * 保存知识点练习答案
     *
     * @param ppAnswerDetail 练习答案
     */
    public void saveExerciseAnswers(Context pContext, String ppExerciseId, String ppTopicSetId, String ppAnswerDetail,
                                    HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("exerciseId", ppExerciseId);
        rps.add("topicSetId", ppTopicSetId);
        // All three values are added unconditionally. The POST uses the overload that also takes
        // the Context and a boolean, passed here as true.
        rps.add("answerDetail", ppAnswerDetail);

        RequestHandle req = post(pContext, "http://app.study-portal.example/study/learning/saveExerciseAnswers?", true, rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查看知识点练习报告
     */
    public void requestExerciseReport(Context pContext, String ppExerciseId, String ppTopicSetId,
                                      HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("exerciseId", ppExerciseId);
        rps.add("topicSetId", ppTopicSetId);

        // Uses the get overload that also takes the Context, then tags the handle with the context
        // hash.
        RequestHandle req = get(pContext, "http://app.study-portal.example/study/learning/recExerciseReport?", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 学习方案对应触点题目信息
     */
    public void requestLearningPlanInfo(Context pContext, String ppSubjectCode, String ppExamId, String ppTopicSetId,
                                        HttpClient.RequestCallback pCallback, boolean isShow) {
        RequestParams rps = new RequestParams();
        rps.add("subjectCode", ppSubjectCode);
        rps.add("examId", ppExamId);
        // The argument named ppTopicSetId is sent under the paperId key. No cancel tag is set
        // here.
        rps.add("paperId", ppTopicSetId);

        RequestHandle req = get(pContext, "http://app.study-portal.example/study/learning/plan/getInfo", rps, pCallback);
        if (req != null && isShow)
            req.getTag();
    }

    /**
     * 获取自主检测基础信息
     */
    public void requestSelfTestingInfo(Context pContext, String ppExamId, String ppSubjectCode,
                                       HttpClient.RequestCallback pCallback, boolean isStart) {
        RequestParams rps = new RequestParams();
        rps.add("examId", ppExamId);
        rps.add("subjectCode", ppSubjectCode);
        // POSTed through the Context-taking overload with the boolean true, like
        // saveExerciseAnswers. No cancel tag is set.
        RequestHandle req = post(pContext, "http://app.study-portal.example/study/selftesting/getSelfTestingInfo", true, rps, pCallback);
        if (req != null && isStart)
            req.getTag();
    }

    /**
     * 获取触点题目
     *
     * @param ppSubjectCode：科目编号
     * @param ppExamId：考试编号
     * @param ppAnaliysnId：触点编号
     */
    public void requestPlanTopics(Context pContext, String ppSubjectCode, String ppExamId, String ppPaperId, String ppAnaliysnId,
                                  HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("examId", ppExamId);
        rps.add("paperId", ppPaperId);
        // ppAnaliysnId is sent under the key anchorId.
        rps.add("anchorId", ppAnaliysnId);
        rps.add("subjectCode", ppSubjectCode);
        RequestHandle req = get("http://app.study-portal.example/study/learning/plan/getTopics", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 保存答案
     */
    public void saveLearningPlanAnswer(Context pContext, String ppSubjectCode, String ppExamId, String ppPaperId, String ppAnchorId,
                                       String ppAnswer, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("examId", ppExamId);
        rps.add("paperId", ppPaperId);
        rps.add("studentAnswers", ppAnswer);
        rps.add("anchorId", ppAnchorId);
        rps.add("subjectCode", ppSubjectCode);

        // POSTed with the anchor, paper, exam and subject so the saved answers are tied to one
        // plan anchor.
        RequestHandle req = post("http://app.study-portal.example/study/learning/plan/saveAnswer", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 自主检测专题信息
     */
    public void requestSelfTestingPaperInfo(Context pContext, String ppPaperId,
                                            HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("paperId", ppPaperId);
        // POSTed with paperId as the only field. requestSelfTestingPaperTopics below uses the same
        // form against the topics path.
        RequestHandle req = post("http://app.study-portal.example/study/selftesting/getSelfTestingPaperInfo", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 自主检测题目
     */
    public void requestSelfTestingPaperTopics(Context pContext, String ppPaperId,
                                              HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("paperId", ppPaperId);
        RequestHandle req = post("http://app.study-portal.example/study/selftesting/getSelfTestingPaperTopics", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 保存答案
     */
    public void saveSelfTestingAnswer(Context pContext, String ppPaperId, String ppAnswers,
                                      HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("paperId", ppPaperId);
        // studentAnswers is optional, so an empty answer string saves with paperId alone.
        if (!TextUtils.isEmpty(ppAnswers))
            rps.add("studentAnswers", ppAnswers);
        RequestHandle req = post("http://app.study-portal.example/study/selftesting/saveSelfTestingPaperAnswer", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查看自主检测报告
     */
    public void recSelfTestingReport(Context pContext, String ppPaperId,
                                     HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("paperId", ppPaperId);
        // A GET with paperId only, tagged with the context hash.
        RequestHandle req = get("http://app.study-portal.example/study/selftesting/recSelfTestingReport", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 请求菜单列表
     */
    public void requestMenu(Context pContext, String ppTag, HttpClient.RequestCallback pCallback) {
        // Delegates with the context hash as cancelTag.
        requestMenuWithTag(pContext, ppTag, pCallback, String.valueOf(pContext.hashCode()));
    }

    /**
     * 请求菜单列表
     */
    public void requestMenuWithTag(Context pContext, String ppTag, HttpClient.RequestCallback pCallback, String cancelTag) {
        RequestParams rps = new RequestParams();
        // The "tag" form field carries the menu key. It is unrelated to cancelTag, which only
        // labels the request handle.
        rps.add("tag", ppTag);

        RequestHandle req = get("http://app.study-portal.example/study/home/menu", rps, pCallback);
        req.setTag(cancelTag);
    }

    /**
     * 获取个人信息
     */
    public void requestUserInfo(Context pContext, HttpClient.RequestCallback pCallback) {
        // Delegates with the context hash as cancelTag.
        requestUserInfoWithTag(pContext, pCallback, String.valueOf(pContext.hashCode()));
    }

    /**
     * 获取个人信息
     */
    public void requestUserInfoWithTag(Context pContext, HttpClient.RequestCallback pCallback, String cancelTag) {
        RequestParams rps = new RequestParams();

        // Sends empty params to the www host's user-info path.
        RequestHandle req = get("http://www.study-portal.example/zhixuebao/base/common/getUserInfo", rps, pCallback);
        req.setTag(cancelTag);
    }

    /**
     * 教材与巩固
     */
    public void requestBookConsolidation(Context pContext, String ppSubjectCode, String ppBookCode, String pKnowledgeCardId,
                                         HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("subjectCode", ppSubjectCode);
        rps.add("bookCode", ppBookCode);
        // knowledgeCardId is optional, while subjectCode and bookCode are always added.
        if (!TextUtils.isEmpty(pKnowledgeCardId))
            rps.add("knowledgeCardId", pKnowledgeCardId);

        RequestHandle req = post("http://app.study-portal.example/study/learning/bookConsolidation", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 保存巩固答案
     */
    public void saveBookConsolidationAnswers(Context pContext, String ppSubjectCode, String ppBookCode, String pKnowledgeCardId,
                                             String ppStudentAnswers, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("subjectCode", ppSubjectCode);
        rps.add("bookCode", ppBookCode);
        if (!TextUtils.isEmpty(pKnowledgeCardId))
            rps.add("knowledgeCardId", pKnowledgeCardId);
        // studentAnswers is added after the optional card id, and the whole form is POSTed.
        rps.add("studentAnswers", ppStudentAnswers);

        RequestHandle req = post("http://app.study-portal.example/study/learning/saveBookConsolidationAnswers", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 评价
     */
    public void requestTopicEvaluations(Context pContext, String ppPrcatiseType, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // The practise type is sent under the key prcatiseType, spelled exactly as shown.
        rps.add("prcatiseType", ppPrcatiseType);

        RequestHandle req = get("http://app.study-portal.example/study/learning/getTopicEvaluations", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 保存试卷评价
     */
    public void savePaperEvaluation(Context pContext, String ppPaperId, String ppPrcatiseType, String ppPaperEvaluation,
                                    HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // paperId and prcatiseType are optional, while paperEvaluation is always added.
        if (!TextUtils.isEmpty(ppPaperId))
            rps.add("paperId", ppPaperId);
        if (!TextUtils.isEmpty(ppPrcatiseType))
            rps.add("prcatiseType", ppPrcatiseType);
        rps.add("paperEvaluation", ppPaperEvaluation);

        RequestHandle req = get("http://app.study-portal.example/study/learning/savePaperEvaluation", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取题组
     */
    public void requestCurTopicGroup(String ppSubjectCode, HttpClient.RequestCallback callback) {
        RequestParams rps = new RequestParams();
        // subjectCode is optional. No cancel tag is set on this handle.
        if (!TextUtils.isEmpty(ppSubjectCode))
            rps.add("subjectCode", ppSubjectCode);

        RequestHandle req = get("http://app.study-portal.example/study/learning/fpPractise/getCurTopicGroup", rps, callback);
        req.getTag();
    }

    /**
     * 获取问题点对应的题目
     */
    public void requestAnchorRes(Context pContext, String ppAchorId,
                                 HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // The argument ppAchorId is sent as anchorId.
        rps.add("anchorId", ppAchorId);

        RequestHandle req = get("http://app.study-portal.example/study/learning/fpPractise/getAnchorRes", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 保存主题题目答案
     */
    public void saveFpPractiseAnswer(Context pContext, String ppSubjectCode, String ppStudentAnswers,
                                     HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // Both fields are added unconditionally and POSTed.
        rps.add("studentAnswers", ppStudentAnswers);
        rps.add("subjectCode", ppSubjectCode);

        RequestHandle req = post("http://app.study-portal.example/study/learning/fpPractise/saveAnswer", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取历史主题题目解析
     */
    public void requestHistoryTopicDetail(Context pContext, String ppPaperId, String ppTopicId,
                                          HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // The GET is keyed by paperId and topicId.
        rps.add("paperId", ppPaperId);
        rps.add("topicId", ppTopicId);

        RequestHandle req = get("http://app.study-portal.example/study/learning/fpPractise/getHistoryTopicDetail", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取历史主题题目
     */
    public void requestHistoryTopics(Context pContext, String ppAnchorId, String ppSubjectCode,
                                     HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("anchorId", ppAnchorId);
        rps.add("subjectCode", ppSubjectCode);

        // POSTed with the anchor id and subject code.
        RequestHandle req = post("http://app.study-portal.example/study/learning/fpPractise/getHistoryTopics", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取同类题目
     */
    public void requestSimilarTopics(Context pContext, String ppTopicSetId, String ppTopicId, String ppCategory,
                                     HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("topicSetId", ppTopicSetId);
        rps.add("topicId", ppTopicId);
        // category is passed through as given, together with the topic set and topic ids.
        rps.add("category", ppCategory);

        RequestHandle req = get("http://app.study-portal.example/study/learning/consolidation/getSimilarTopics", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 生成学生巩固练习答案报告
     */
    public void genAnswerReport(Context pContext, String ppSubjectCode, String ppTopicSetId, String ppTopicId,
                                String ppCategory, String ppStudentAnswers,
                                HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // The same ids as requestSimilarTopics, plus subject and answers, are POSTed to build the
        // report.
        rps.add("subjectCode", ppSubjectCode);
        rps.add("studentAnswers", ppStudentAnswers);
        rps.add("topicSetId", ppTopicSetId);
        rps.add("topicId", ppTopicId);
        rps.add("category", ppCategory);

        RequestHandle req = post("http://app.study-portal.example/study/learning/consolidation/genAnswerReport", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取某年级段下的科目
     */
    public void requestSubjectsByGrade(Context pContext, String ppGradeCode, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // gradeCode is the only parameter.
        rps.add("gradeCode", ppGradeCode);

        RequestHandle req = get("http://app.study-portal.example/study/video/getAllSubjectsByGrade", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取学段下的科目（学习模块）
     */
    public void requestAllSubjectsLearning(Context pContext, String ppGradeCode, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();

        // Sends empty params to the learning all-subjects path.
        RequestHandle req = get("http://app.study-portal.example/study/learning/getAllSubjects", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取某科目下的年级段及单元
     */
    public void requestGradesAndLessons(Context pContext, String ppGradeCode,
                                        String ppSubjectCode, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // This endpoint takes the subject code under the key subject, not subjectCode.
        rps.add("subject", ppSubjectCode);

        RequestHandle req = get("http://app.study-portal.example/study/video/getGradesAndLessonsBySubject", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 根据单元获取视频
     *
     * @param ppLesson: 单元
     */
    public void requestVideosByLesson(Context pContext, String ppGradeCode,
                                      String ppSubjectCode, String ppLesson,
                                      int ppPageIndex, int ppPageSize,
                                      HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // The video-by-lesson endpoint uses the short keys grade, subject, lesson, index and size.
        // Page ints become text through "" + int.
        rps.add("grade", ppGradeCode);
        rps.add("subject", ppSubjectCode);
        rps.add("lesson", ppLesson);
        rps.add("index", "" + ppPageIndex);
        rps.add("size", "" + ppPageSize);

        RequestHandle req = get("http://app.study-portal.example/study/video/getVideosByLesson", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取视频，年级/科目/单元
     *
     * @param ppLesson    : 年级段单元
     * @param pPageIndex: 页码
     * @param pPageSize:  每页显示条数
     */
    public void requestStudyVideos(Context pContext, String paress, String ppGradeCode, String ppSubjectCode,
                                   String ppLesson, int pPageIndex, int pPageSize,
                                   HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // The studycenter endpoint uses the longer keys gradeCode, subjectCode, pageIndex and
        // pageSize, unlike requestVideosByLesson.
        rps.add("gradeCode", ppGradeCode);
        rps.add("subjectCode", ppSubjectCode);
        rps.add("lesson", ppLesson);
        rps.add("pageIndex", pPageIndex + "");
        rps.add("pageSize", pPageSize + "");

        RequestHandle req = get("http://app.study-portal.example/study/studycenter/video/videos", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取视频播放数和点赞数
     *
     * @param ppResId: 视频id
     */
    public void requestVideoCount(Context pContext, String ppChildId, String ppResId,
                                  HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // childrenId is added unconditionally here, next to resId.
        rps.add("childrenId", ppChildId);
        rps.add("resId", ppResId);

        RequestHandle req = get("http://app.study-portal.example/study/video/getVideoCount", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 新增用户播放视频行为数据
     *
     * @param ppResId: 视频id
     */
    public void addVideoCount(Context pContext, String ppChildId, String ppResId,
                              HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // Same two fields as requestVideoCount, sent to the add-count path.
        rps.add("childrenId", ppChildId);
        rps.add("resId", ppResId);

        RequestHandle req = get("http://app.study-portal.example/study/video/addVideoCount", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 获取用户播放视频记录
     */
    public void requestVideoPlayRecord(Context pContext, String ppChildId,
                                       int ppPageIndex, int ppPageSize, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("childrenId", ppChildId);
        // Paging uses the short keys index and size, converted with "" + int.
        rps.add("index", "" + ppPageIndex);
        rps.add("size", "" + ppPageSize);

        RequestHandle req = get("http://app.study-portal.example/study/video/getVideoPlayRecord", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 批量删除视频记录
     */
    public void deleteVideoRecords(Context pContext, String ppChildId,
                                   String[] ppVideoIds,
                                   HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("childrenId", ppChildId);
        // add accumulates one videoIds value per array element under the same key. A null array
        // sends only childrenId.
        if (ppVideoIds != null) {
            for (String id : ppVideoIds) {
                rps.add("videoIds", id);
            }
        }

        RequestHandle req = get("http://app.study-portal.example/study/video/bathDeleteVideosRecord", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 得到喜欢面板
     */
    public void requestLikeDesc(Context pContext, String ppResId, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        // The resource id is sent under the key videoId.
        rps.add("videoId", ppResId);

        RequestHandle req = get("http://app.study-portal.example/study/video/getLikeDesc", rps, pCallback);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 喜欢
     *
     * @param pVideoId  :资源ID
     * @param pLikeType :喜欢类型
     */
    public void judgeVideo(String pVideoId, String pLikeType, HttpClient.RequestCallback pCallback) {
        RequestParams rps = new RequestParams();
        rps.add("videoId", pVideoId);
        // There is no Context or tag, and the handle is discarded. The like type is sent as
        // judgeType.
        rps.add("judgeType", pLikeType);

        get("http://app.study-portal.example/study/video/judgeVideo", rps, pCallback);
    }

    /**
     * 获取视频观看地址解析前缀
     */
    public void requestVideoDecoderUrl(HttpClient.RequestCallback pCallback) {
        get("http://app.study-portal.example/study/video/getVideoDecoderUrl", (RequestParams) null, pCallback);
    }

    /**
     * 加载精品课程的可用的vip等级
     */
    public void requestAvailableVipLevel(Context pContext, HttpClient.RequestCallback pCallback) {
        get("http://app.study-portal.example/study/pay/getAvailableVipLevel", (RequestParams) null, pCallback).setTag(pContext.hashCode() + "");
    }

    /**
     * 获取反馈列表
     */
    public void requestFeedbacks(Context pContext, int ppPage, HttpClient.RequestCallback pCallback) {
        get("http://app.study-portal.example/study/pay/getFeedbacks", (RequestParams) null, pCallback).setTag(pContext.hashCode() + "");
    }

    /**
     * 获取咨学卡
     */
    public void requestRecCard(Context pContext, String ppSubjectCode, String ppDate, HttpClient.RequestCallback pCallback) {
        // Delegates with the context hash as cancelTag.
        requestRecCardWithTag(pContext, ppSubjectCode, ppDate, pCallback, String.valueOf(pContext.hashCode()));
    }

    /**
     * 获取咨学卡
     */
    public void requestRecCardWithTag(Context pContext, String ppSubjectCode, String ppDate, HttpClient.RequestCallback pCallback, String cancelTag) {
        RequestParams rps = new RequestParams();
        // subjectCode and date are each optional. With both empty, the GET carries no parameters.
        if (!TextUtils.isEmpty(ppSubjectCode))
            rps.add("subjectCode", ppSubjectCode);
        if (!TextUtils.isEmpty(ppDate))
            rps.add("date", ppDate);

        RequestHandle req = get("http://app.study-portal.example/study/learning/reccard/getRecCard", rps, pCallback);
        req.setTag(cancelTag);
    }

    /**
     * 获取知识树目录
     */
    public void requestRecCatalog(Context pContext, HttpClient.RequestCallback pCallback) {
        // Delegates with the context hash as cancelTag.
        requestRecCatalogWithTag(pContext, pCallback, String.valueOf(pContext.hashCode()));
    }

    /**
     * 获取知识树目录
     */
    public void requestRecCatalogWithTag(Context pContext, HttpClient.RequestCallback pCallback, String cancelTag) {
        // Casting null to RequestParams selects the get overload that takes params, so no params
        // are sent.
        RequestHandle req = get("http://app.study-portal.example/study/learning/reccard/getRecCatalog", (RequestParams) null, pCallback);
        req.setTag(cancelTag);
    }

    /**
     * 获取日历
     */
    public void requestRecDate(Context pContext, HttpClient.RequestCallback pCallback) {
        // Delegates with the context hash as cancelTag.
        requestRecDateWithTag(pContext, pCallback, String.valueOf(pContext.hashCode()));
    }

    /**
     * 获取日历
     */
    public void requestRecDateWithTag(Context pContext, HttpClient.RequestCallback pCallback, String cancelTag) {
        // Same null-params form as requestRecCatalogWithTag, aimed at the calendar path.
        RequestHandle req = get("http://app.study-portal.example/study/learning/reccard/getRecDate", (RequestParams) null, pCallback);
        req.setTag(cancelTag);
    }

    /**
     * 查询密卷类型列表
     */
    public void requestSecretPaperTypesByType(Context pContext, String ppChildId, String pSecretPaperType, HttpClient.RequestCallback pCallBack) {
        RequestParams rps = new RequestParams();
        // secretPaperType is the only parameter, put without a check.
        rps.put("secretPaperType", pSecretPaperType);
        RequestHandle req = get("http://app.study-portal.example/study/secretpaper/getSecretPaperTypes", rps, pCallBack);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 查询密卷列表
     *
     * @param pSubjectCode     科目code
     * @param pSecretPaperType 密卷类型code
     * @param pKeyWord         关键字
     */
    public void requestPaperList(Context pContext, String pSubjectCode,
                                 String pSecretPaperType, String pKeyWord, int pPageIndex,
                                 int pPageSize, HttpClient.RequestCallback pCallBack) {
        RequestParams rps = new RequestParams();
        // All five values are put without checks, with the page values as ints.
        rps.put("subjectCode", pSubjectCode);
        rps.put("secretPaperType", pSecretPaperType);
        rps.put("keyWord", pKeyWord);
        rps.put("pageIndex", pPageIndex);
        rps.put("pageSize", pPageSize);
        RequestHandle req = get("http://app.study-portal.example/study/secretpaper/getPaperList", rps, pCallBack);
        req.setTag(pContext.hashCode() + "");
    }

    /**
     * 请求最新考试信息
     */
    public void requestRecentExamInfoReport(Context pContext, HttpClient.RequestCallback pCallBack) {
        RequestParams params = new RequestParams();
        // Sends an empty params object to the www host's recent-exam path and tags the handle with
        // the context hash.
        RequestHandle req = get("http://www.study-portal.example/zhixuebao/stu/report/exam/getRecentExamInfo", params, pCallBack);
        req.setTag(pContext.hashCode() + "");
    }
}
