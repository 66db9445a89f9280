/*
 * Holds the endpoint addresses for the app's HTTP calls, each built by joining strings onto one of
 * two host roots: DOMAIN_API for app/ and study/ paths, and DOMAIN for container/, studyapp/ and
 * apppocket/ paths. Prefixes such as containerUrl, studyBaseUrl, portalBaseUrl and appBaseUrl are
 * joined onto those roots, so a full address is root plus prefix plus path. Every field is a
 * static final String made only of literals and other such constants, so Java treats each one as a
 * compile-time constant and copies its value into any class that reads it. A changed value
 * therefore reaches callers only once they are recompiled. The compiler rejects a simple-name
 * forward reference in these initializers, so every prefix must stay declared above the addresses
 * that use it.
 */
package com.iflytek.elpmobile.paper.engine.network;

public class ApiUrls {
	/**
	 * Ends in a slash, so every path joined onto it starts with its first segment and no leading
	 * slash; for example, DOMAIN_API + "study/" is exactly the studyBaseUrl prefix.
	 */
	private static final String DOMAIN_API = "https://app.study-service.example/";
	/**
	 * Also ends in a slash, so paths joined onto it must not begin with one, or the result would
	 * contain a double slash.
	 */
	private static final String DOMAIN = "https://www.study-service.example/";

	public static final String bindParentUrl = DOMAIN_API + "app/student/bindparent";

	/**
	 * Prefix for the two banner addresses only; popupsListUrl further down spells out the same
	 * container/ path from DOMAIN itself, so editing this prefix does not move that address.
	 */
	public static final String containerUrl = DOMAIN + "container/";
	/**
	 * Ends in "/?", so a query string can be concatenated with no separator of its own: appending
	 * a=1 gives .../getBannerList/?a=1. Addresses without the trailing '?' need one added before
	 * any query.
	 */
	public static final String appBannerListUrl = containerUrl + "app/common/getBannerList/?";
	public static final String commonBannerListUrl = containerUrl + "commonModule/getBannerList/?";
	/**
	 * Lies under study/ but is joined straight onto DOMAIN_API, giving the same text as
	 * studyBaseUrl + "home/getSysConfig"; it could not use studyBaseUrl, which is declared two
	 * lines later.
	 */
	public static final String sysConfigUrl = DOMAIN_API + "study/home/getSysConfig";

	/**
	 * Prefix shared by most addresses below; each path joined onto it starts directly with a
	 * segment such as newreport/, report/, learning/, pay/ or video.
	 */
	public static final String studyBaseUrl = DOMAIN_API + "study/";
	public static final String recentExamInfoUrl = studyBaseUrl + "newreport/getRecentExamInfo?";
	public static final String pagerExamListUrl = studyBaseUrl + "report/get/exam/pagerExamList?";
	public static final String payRemindUrl = studyBaseUrl + "pay/remind?";
	public static final String topicAnalysisUrl = studyBaseUrl + "report/get/topic/analysis?";
	public static final String wrongTopicsUrl = studyBaseUrl + "newreport/paper/getWrongTopics?";
	public static final String microVideosUrl = studyBaseUrl + "newreport/getMicroVideos?";
	public static final String bestAnswerRemarkUrl = studyBaseUrl + "report/get/topic/bestAnswerandRemark?";
	/**
	 * These two social addresses are built from DOMAIN_API with app/social/ rather than from
	 * studyBaseUrl, so a change to the study prefix does not affect them.
	 */
	public static final String sendRingRecordUrl = DOMAIN_API + "app/social/sendRingRecord?";
	public static final String replyRingRecordUrl = DOMAIN_API + "app/social/replyRingRecord?";
	public static final String applyComplainUrl = studyBaseUrl + "report/applyComplain?";
	/**
	 * Like the addresses that follow it down to rankAndCommentUrl, this one has no trailing '?',
	 * so plain concatenation of a query string onto it would also need the '?'.
	 */
	public static final String lostTopicsUrl = studyBaseUrl + "newreport/paper/getLostTopics";
	public static final String introductionUrl = studyBaseUrl + "report/exam/getIntroduction";
	public static final String examSummaryUrl = studyBaseUrl + "report/exam/getSummary";
	public static final String subjectKnowledgeCategoryUrl = studyBaseUrl + "report/exam/getUserSubjectKnowledgeCategory";
	public static final String subjectKnowledgeRatioUrl = studyBaseUrl + "report/exam/getUserSubjectKnowledgeRatio";
	public static final String learnKnowledgeDetailUrl = studyBaseUrl + "report/paper/getLearnKnowledgeDetail";
	public static final String examScoreAndRankUrl = studyBaseUrl + "report/exam/getScoreAndRank";
	public static final String paperScoreAndRankUrl = studyBaseUrl + "report/paper/getScoreAndRank";
	public static final String changeTrendUrl = studyBaseUrl + "newreport/paper/getChangTrend";
	public static final String userLevelUrl = studyBaseUrl + "newreport/paper/getUserLevel";
	public static final String scoreGapUrl = studyBaseUrl + "newreport/paper/getScoreGap";
	public static final String reportCardUrl = studyBaseUrl + "newreport/paper/getReportCard";
	public static final String intelligentWriteAbilityUrl = studyBaseUrl + "newreport/paper/getIntelligentWriteAbility";
	public static final String ratioContrastUrl = studyBaseUrl + "report/paper/getRatioContrast";
	public static final String rankAndCommentUrl = studyBaseUrl + "report/get/topic/rankAndComment";
	/**
	 * Ends in "/?" as setSignUrl and the banner addresses do, so a query appended to it follows a
	 * slash: appending x=1 yields .../getSummaryOfDifficulty/?x=1.
	 */
	public static final String summaryOfDifficultyUrl = studyBaseUrl + "report/paper/getSummaryOfDifficulty/?";
	public static final String scoreDistributionUrl = studyBaseUrl + "newreport/paper/getScoreDistribution?";
	public static final String setSignUrl = studyBaseUrl + "report/setSign/?";
	public static final String cityTopKnowledgesUrl = studyBaseUrl + "report/paper/getCityTopKnowledges?";
	public static final String recommendPocketClassUrl = studyBaseUrl + "report/exam/getRecommendPocketClass?";
	public static final String reportDownloadUrl = studyBaseUrl + "report/paper/getdownLoadUrl";
	public static final String supportHomeworkAndPriSubjectUrl = studyBaseUrl + "report/getSupportHomeworkAndPriSubject";
	public static final String threePlusXUrl = studyBaseUrl + "report/exam/isthreePlusX";
	public static final String downloadShareNotifyUrl = studyBaseUrl + "report/download/share/Notify";
	public static final String vipReportFeedbackCheckUrl = studyBaseUrl + "report/vipreportfeedback/check";
	public static final String vipReportFeedbackInsertUrl = studyBaseUrl + "report/vipreportfeedback/insert";

	// 用户行为上报
	public static final String userActionUrl = studyBaseUrl + "stat/useraction";

	/**
	 * Built on DOMAIN with the studyapp/ path spelled out; portalBaseUrl, which names that same
	 * path, is declared further down and so cannot be referenced here.
	 */
	public static final String userInfoUrl = DOMAIN + "studyapp/base/common/getUserInfo";
	// 推荐课程
	// 查询推荐课程
	public static final String recommendCourseUrl = DOMAIN + "apppocket/zxb/getRecommentCourseByStudy";
	/**
	 * Joined onto DOMAIN_API by hand, giving the same text as appBaseUrl +
	 * "student/get/markingTracePrix", because appBaseUrl is declared below this line.
	 */
	public static final String markingTracePrixUrl = DOMAIN_API + "app/student/get/markingTracePrix";

	public static final String portalBaseUrl = DOMAIN + "studyapp/";
	/**
	 * The secret paper addresses spell out DOMAIN_API + "study/", so each equals studyBaseUrl +
	 * "secretpaper/...". Because they do not use studyBaseUrl, each one would need its own edit if
	 * that prefix changed.
	 */
	public static final String secretPaperTypesUrl = DOMAIN_API + "study/secretpaper/getSecretPaperTypes";
	public static final String secretPaperListUrl = DOMAIN_API + "study/secretpaper/getSecretPaperList";
	public static final String secretPaperInfoUrl = DOMAIN_API + "study/secretpaper/getSecretPaperInfo";
	public static final String generateQualityPaperUrl = DOMAIN_API + "study/secretpaper/generateQualityPaper";
	public static final String qualitySecretPapersUrl = DOMAIN_API + "study/secretpaper/getQualitySecretPapers";
	public static final String secretPaperTopicsUrl = DOMAIN_API + "study/secretpaper/getSecretPaperTopics";
	public static final String saveSecretPaperAnswerUrl = DOMAIN_API + "study/secretpaper/saveSecretPaperAnswer";

	// 系统弹窗列表
	public static final String popupsListUrl = DOMAIN + "container/app/common/getPopupsList";

	/**
	 * Prefix for app/ paths; bindParentUrl, pressUrl, saveBookUrl, subjectContentUrl and booksUrl
	 * still spell out DOMAIN_API + "app/" and do not go through this field.
	 */
	public static final String appBaseUrl = DOMAIN_API + "app/";

	// 获取专项练习推荐列表
	public static final String recExerciseListUrl = studyBaseUrl + "learning/recExerciseList?";
	// 获取专项练习+练习计划题目的列表以及完成情况
	public static final String planListUrl = studyBaseUrl + "learning/plan/getList?";
	// 专项练习+练习计划获得某道题目的详细信息
	public static final String recExerciseDescUrl = studyBaseUrl + "learning/recExerciseDesc?";
	// 专项练习+练习计划获得题目的详细信息
	public static final String recExerciseQuestionsUrl = studyBaseUrl + "learning/recExerciseQuestions?";
	// 获取学生的教材版本
	public static final String pressUrl = DOMAIN_API + "app/student/get/press?";
	// 获取教材版本列表
	public static final String pressesUrl = studyBaseUrl + "learning/get/presses?";
	// 保存学生的设置用书
	public static final String saveBookUrl = DOMAIN_API + "app/student/save/book?";
	// 保存学生的教材版本
	public static final String savePressUrl = studyBaseUrl + "learning/save/press?";
	// 提交学习计划上的答题内容
	public static final String saveExerciseAnswersUrl = studyBaseUrl + "learning/saveExerciseAnswers?";
	// 获取学习计划专项练习的出题报告
	public static final String recExerciseReportUrl = studyBaseUrl + "learning/recExerciseReport?";
	// 获取所有的学科列表
	public static final String allSubjectsUrl = studyBaseUrl + "learning/getAllSubjects?";
	// 获得预定的计划学科列表
	public static final String planSubjectsUrl = studyBaseUrl + "learning/plan/getSubjects?";
	// 获取学习计划上的题目内容
	public static final String planInfoUrl = studyBaseUrl + "learning/plan/getInfo";
	// 获得学生的学科的各个年级的学习内容
	public static final String subjectContentUrl = DOMAIN_API + "app/student/get/subject/content?";
	// 获取自测卷信息（非答题）
	public static final String selfTestingInfoUrl = studyBaseUrl + "selftesting/getSelfTestingInfo";
	// 获取练习计划答题（获取试卷列表）
	public static final String planTopicsUrl = studyBaseUrl + "learning/plan/getTopics";
	// 练习计划答题（提交试卷列表）
	public static final String savePlanAnswerUrl = studyBaseUrl + "learning/plan/saveAnswer";
	// 自测卷答题基本信息获取
	public static final String selfTestingPaperInfoUrl = studyBaseUrl + "selftesting/getSelfTestingPaperInfo";
	// 获取自测卷答题题目列表
	public static final String selfTestingPaperTopicsUrl = studyBaseUrl + "selftesting/getSelfTestingPaperTopics";
	// 自测卷答题提交答案
	public static final String saveSelfTestingPaperAnswerUrl = studyBaseUrl + "selftesting/saveSelfTestingPaperAnswer";
	// 自测卷测试报告
	public static final String recSelfTestingReportUrl = studyBaseUrl + "selftesting/recSelfTestingReport";
	// 通过年级学科得到一个用户所能用的书的列表
	public static final String booksUrl = DOMAIN_API + "app/student/get/books?";

	// 课程主菜单查询
	public static final String menuUrl = studyBaseUrl + "home/menu";
	// 教材巩固查询
	public static final String bookConsolidationUrl = studyBaseUrl + "learning/bookConsolidation";
	// 教材巩固答题上传
	public static final String saveBookConsolidationAnswersUrl = studyBaseUrl + "learning/saveBookConsolidationAnswers";
	// 查询老师评价
	public static final String topicEvaluationsUrl = studyBaseUrl + "learning/getTopicEvaluations";
	// 进入老师评价，提交老师评价记录
	public static final String savePaperEvaluationUrl = studyBaseUrl + "learning/savePaperEvaluation";
	// 翻转课堂获取当前题组
	public static final String curTopicGroupUrl = studyBaseUrl + "learning/fpPractise/getCurTopicGroup";
	// 翻转课堂获取导学资源
	public static final String anchorResUrl = studyBaseUrl + "learning/fpPractise/getAnchorRes";
	// 翻转课堂提交答案
	public static final String saveFpPractiseAnswerUrl = studyBaseUrl + "learning/fpPractise/saveAnswer";
	// 翻转课堂获取历史题组
	public static final String fpPractiseHistoryTopicsUrl = studyBaseUrl + "learning/fpPractise/getHistoryTopics";
	// 翻转课堂获取历史题目详情
	public static final String historyTopicDetailUrl = studyBaseUrl + "learning/fpPractise/getHistoryTopicDetail";
	// 考后巩固题获取
	public static final String similarTopicsUrl = studyBaseUrl + "learning/consolidation/getSimilarTopics";
	// 提交考后巩固题答案
	public static final String genAnswerReportUrl = studyBaseUrl + "learning/consolidation/genAnswerReport";
	/**
	 * Has no trailing slash or '?', so any sub-path joined onto it needs its own leading slash;
	 * videosByPlayCountUrl instead writes out video/ again after studyBaseUrl.
	 */
	public static final String videoUrl = studyBaseUrl + "video";
	public static final String videosByPlayCountUrl = studyBaseUrl + "video/getVideosByPlayCount";
	public static final String userItemsUrl = studyBaseUrl + "pay/user/getUserItems";
	public static final String itemsByTypeUrl = studyBaseUrl + "pay/user/getItemsByType";
	public static final String availableVipLevelUrl = studyBaseUrl + "pay/getAvailableVipLevel";
	// 使用体验卡
	public static final String useExpTicketUrl = studyBaseUrl + "pay/user/useExpTicket";
	public static final String feedbacksUrl = studyBaseUrl + "pay/getFeedbacks";
	public static final String submitVipFeedbackUrl = studyBaseUrl + "feedback/submitVip";
	public static final String openVipByCardUrl = studyBaseUrl + "pay/openVipbyCard";
	// 优惠券
	public static final String userVouchersUrl = studyBaseUrl + "pay/user/getUserVouchers";
	public static final String addVoucherToUserUrl = studyBaseUrl + "pay/user/addVoucherToUser";
	public static final String productOrdersUrl = studyBaseUrl + "pay/getProductOrders?";
	// 下单
	public static final String payV2Url = studyBaseUrl + "payRefactor/user/pay/v2";
	// 优惠券支付
	public static final String voucherPayUrl = studyBaseUrl + "pay/user/voucherPay";
	public static final String userAccountUrl = studyBaseUrl + "pay/user/getUserAccount";
	/**
	 * Ends in a slash, as orderStatusUrl and popInfoCallbackUrl do, so a path segment can be
	 * appended directly: appending 123 gives .../pay/user/payOrder/123.
	 */
	public static final String payOrderUrl = studyBaseUrl + "pay/user/payOrder/";
	// 查询订单状态
	public static final String orderStatusUrl = studyBaseUrl + "payRefactor/user/orderStatus/";
	// 关闭弹窗
	public static final String popInfoCallbackUrl = studyBaseUrl + "pay/popInfoCallback/";
	// 取消支付订单
	public static final String cancelPayOrderUrl = studyBaseUrl + "pay/user/cancelPayOrder";
	public static final String recCatalogUrl = studyBaseUrl + "learning/reccard/getRecCatalog";
	public static final String recCardUrl = studyBaseUrl + "learning/reccard/getRecCard";
	public static final String recDateUrl = studyBaseUrl + "learning/reccard/getRecDate";

	// 通过年级id查询学科列表
	public static final String allSubjectsByGradeUrl = studyBaseUrl + "video/getAllSubjectsByGrade";
	// 根据新的学科年级获取相应资源的查询
	public static final String subjectKnowledgeUrl = studyBaseUrl + "learning/get/subject/knowledge?";

	/**
	 * Joined onto portalBaseUrl, so it changes along with DOMAIN; its trailing slash takes a path
	 * segment, the same way payOrderUrl does.
	 */
	public static final String themeRenewalUrl = portalBaseUrl + "theme/renewal/";
}
