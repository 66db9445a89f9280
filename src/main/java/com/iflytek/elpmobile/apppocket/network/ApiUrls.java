/*
 * Holds endpoint addresses as static final String constants, each formed by joining one of the
 * base addresses with a relative path. Callers add query parameters themselves. NetworkConfig
 * appends directly to constants ending in '?' (CHECK_NAME + "token=" + token) and adds "?token="
 * to those without one (MAIN_PAGE_INFO + "?token=" + token). PARENT_REG, FIND_PWD and
 * REGISTER_CHILD already carry a channel parameter, so any extra parameter must start with '&'.
 * Apart from the five bases, REGISTER_CHOICE is the only address written out in full.
 */
package com.iflytek.elpmobile.apppocket.network;

/**
 * URL constants based on the APIS defined by the backend server.
 */
public class ApiUrls {

    /**
     * Base for the app/ paths. It ends in a slash, so joined paths such as learning/getCollection?
     * start without one. The base and every constant joined to it are compile-time constants,
     * which Java inlines into calling classes. A change here therefore reaches callers only when
     * those classes are recompiled as well. Example: NetworkConfig.getMainPageInfo(t) yields this
     * base + home/user/index?token=t. The collection, press, learning-record, homepage, score,
     * sign, essay, mission and server-info constants join to it.
     */
    public static final String APP_BASE_URL = "http://app.campus.example/app/";

    /**
     * Base for the study/ paths on the same host as APP_BASE_URL; SAVE_PRESS, USER_ITEMS and
     * USER_VOUCHERS join to it. NetworkConfig.savePress appends token, subjectCode and pressCode
     * to SAVE_PRESS, so saving a press goes here. Reading presses through PRESSES and PRESS_DETAIL
     * goes to APP_BASE_URL instead.
     */
    public static final String STUDY_BASE_URL = "http://app.campus.example/study/";

    /**
     * Base, on a different host from APP_BASE_URL, for most constants in this class: login and
     * third-party login, community (sns), parent binding, error book, orders, registration and
     * linked accounts. Some paths appear twice, with and without a trailing '?'. For example,
     * HOME_RCMD_PAGE and HOME_RECOMMEND both join app/sns/getHomeRCMD, so choose the form that
     * fits how the caller appends parameters. NetworkConfig joins ERROR_ALBUM through appendUrl,
     * which starts each non-empty pair with '&' and drops pairs with an empty name or value. With
     * token t, the result begins ...getAlbum?&token=t.
     */
    public static final String CONTAINER_BASE_URL = "http://www.campus.example/container/";

    public static final String APPCOMMON_BASE_URL = "http://www.campus.example/appcommon/";

    /**
     * Base for the course/user/ paths. LOGISTICS_DETAIL, PROVINCES, AREAS and
     * ATTEND_COURSE_REMINDER join to it, while SAVE_USER_AREA, which stores the chosen area, joins
     * to CONTAINER_BASE_URL instead.
     */
    public static final String APPPOCKET_BASE_URL = "http://www.campus.example/apppocket/";

    /**
     * 学生端获取banner图url
     */
    public static final String NEW_BANNER_LIST = CONTAINER_BASE_URL + "app/common/getNewBannerList";

    /**
     * 启动页url
     */
    public static final String START_PAGE = CONTAINER_BASE_URL + "app/getStartPage";

    /**
     * 签到url
     */
    public static final String SIGN = CONTAINER_BASE_URL + "app/common/sign";

    /**
     * 获取家长账户绑定的学生账号的状态.
     */
    public static final String STATUS = CONTAINER_BASE_URL + "app/common/getStatus";

    /**
     * 收藏题目ids
     */
    public static final String COLLECTION = APP_BASE_URL + "learning/getCollection?";

    /**
     * 各科收藏题目数量url
     */
    public static final String COLLECTION_SUMMARY = APP_BASE_URL + "learning/getCollectionSummary?";

    /**
     * 课代课登录
     */
    public static final String KDKT_LOGIN = CONTAINER_BASE_URL + "app/kdktLogin?";

    /**
     * 弱口令检测(返回值)
     */
    public static final String KDKT_WEAK_CHECK_LOGIN = CONTAINER_BASE_URL + "app/kdktWeakCheckLogin";

    /**
     * 第三方账号登录
     */
    public static final String THIRD_LOGIN = CONTAINER_BASE_URL + "app/third/login?";

    /**
     * 第三方账号登录：获取账号
     */
    public static final String THIRD_USER_INFO = CONTAINER_BASE_URL + "app/third/get_user_info?";

    /**
     * 第三方账号登录：发送短信验证码
     */
    public static final String THIRD_SEND_SMS = CONTAINER_BASE_URL + "app/third/send_sms?";

    /**
     * 第三方账号登录：使用绑定的账号登录
     */
    public static final String THIRD_LOGIN_WITH_BIND = CONTAINER_BASE_URL + "app/third/login_with_bind?";

    /**
     * 第三方账号登录：使用新建的账号登录
     */
    public static final String THIRD_LOGIN_WITH_CREATE = CONTAINER_BASE_URL + "app/third/login_with_create?";

    /**
     * 获取已绑定的第三方账号
     */
    public static final String THIRD_BIND_LIST = CONTAINER_BASE_URL + "app/third/bind_list?";

    /**
     * 绑定第三方账号
     */
    public static final String THIRD_BIND = CONTAINER_BASE_URL + "app/third/bind?";

    /**
     * 解绑第三方账号
     */
    public static final String THIRD_UNBIND = CONTAINER_BASE_URL + "app/third/unbind?";

    /**
     * 姓名验证
     */
    public static final String CHECK_NAME = APP_BASE_URL + "user/checkName?";

    /**
     * 课代课教材详情
     */
    public static final String PRESS_DETAIL = APP_BASE_URL + "student/get/press?";

    /**
     * 课代课使用记录
     */
    public static final String LEARNING_RECORD_LIST = APP_BASE_URL + "student/learning/record/list?";

    /**
     * 保存课代课教材
     */
    public static final String SAVE_PRESS = STUDY_BASE_URL + "learning/save/press?";

    /**
     * 课代课所有教材
     */
    public static final String PRESSES = APP_BASE_URL + "student/get/presses?";

    /**
     * 客户端获取个人信息
     */
    public static final String PERSONAL_INFOS = APP_BASE_URL + "homepage/personalInfos";

    /**
     * 主页面信息获取
     */
    public static final String MAIN_PAGE_INFO = APP_BASE_URL + "home/user/index";

    /**
     * 积分明细获取
     */
    public static final String SCORE_DETAIL = APP_BASE_URL + "home/user/getMyIntegralDetail";

    /**
     * 签到接口
     */
    public static final String USER_SIGN = APP_BASE_URL + "home/user/sign";

    /**
     * 作文 获取年级
     */
    public static final String COMPOSITION_GRADE = APP_BASE_URL + "essay/getGrade";

    /**
     * 作文 获取分类
     */
    public static final String COMPOSITION_CATEGORY = APP_BASE_URL + "essay/getForm";

    /**
     * 作文 获取分页列表
     */
    public static final String COMPOSITION_PAGE = APP_BASE_URL + "essay/getEssayList";

    /**
     * 作文 获取详情页
     */
    public static final String COMPOSITION_DETAIL = APP_BASE_URL + "essay/getEssay";

    /**
     * 作文 点赞
     */
    public static final String COMPOSITION_LIKE = APP_BASE_URL + "essay/like";

    /**
     * 作文 差评
     */
    public static final String COMPOSITION_DISLIKE = APP_BASE_URL + "essay/dislike";

    //兑换中心相关接口

    /**
     * 是否签到
     */
    public static final String IS_USER_SIGN = APP_BASE_URL + "home/user/isSign";

    /**
     * 大礼包
     */
    public static final String USER_ITEMS = STUDY_BASE_URL + "pay/user/getUserItems";

    /**
     * 代金卷
     */
    public static final String USER_VOUCHERS = STUDY_BASE_URL + "pay/user/getUserVouchers";

    /**
     * 积分记录
     */
    public static final String SCORE_CHANGE_LIST = APP_BASE_URL + "mall/getScoreChangeList";

    /**
     * kdkt使用情况
     */
    public static final String USER_ACTION_STAT = APP_BASE_URL + "stat/useraction";

    /**
     * Joined without a trailing '?', so a caller must add '?' before the first parameter. The
     * Javadoc block that follows describes the personal-centre constants starting at DAILY, not
     * this one.
     */
    public static final String STUDY_MISSION_LIST = APP_BASE_URL + "mission/getStudyMissionListWithType";
    /**
     * 个人中心接口
     */

    public static final String DAILY = CONTAINER_BASE_URL + "app/common/daily";
    //查询子系统的最后状态
    public static final String SERVER_INFO = APP_BASE_URL + "system/serverInfo";
    //添加积分
    public static final String ADD_SCORE_BY_TYPE = APP_BASE_URL + "home/user/addScoreByType";
    /**
     * Differs from MALL_LOGIN further down. This constant joins mall/getLoginUrl directly under
     * the container base, while MALL_LOGIN joins app/mall/login, so the two address separate
     * server paths. Neither ends in '?'.
     */
    public static final String MALL_LOGIN_URL = CONTAINER_BASE_URL + "mall/getLoginUrl";
    //查询大礼包
    public static final String NCEE_VOUCHERS = APP_BASE_URL + "pay/user/getNCEEVouchers";
    //上传用户头像url
    public static final String MODIFY_AVATAR = CONTAINER_BASE_URL + "app/common/user/modifyAvatar?";
    //修改用户信息
    public static final String MODIFY_USER_INFO = CONTAINER_BASE_URL + "app/common/user/modifyUserInfo";
    //修改密码，原始的
    public static final String MODIFY_ORIGIN_PWD = CONTAINER_BASE_URL + "app/modifyOriginPWD?";

    //绑定手机提交接口url
    public static final String MODIFY_MOBILE = CONTAINER_BASE_URL + "app/common/user/modifyMobile?";
    //绑定手机验证码获取url
    public static final String SEND_SMS_4_MOBILE = CONTAINER_BASE_URL + "app/common/user/sendSMS4Mobile?";
    //用户体验计划接口
    public static final String EXPERIENCES = CONTAINER_BASE_URL + "app/common/user/getExperiences";

    //首页Rcmd
    public static final String HOME_RCMD_PAGE = CONTAINER_BASE_URL + "app/sns/getHomeRCMD?";
    //黑板报说说帖子
    public static final String BLACKBOARD_POSTS = CONTAINER_BASE_URL + "app/sns/getBlackboardPosts?";
    //版块列表
    public static final String BOARDS = CONTAINER_BASE_URL + "app/sns/getBoards?";
    //帖子列表
    public static final String POSTS = CONTAINER_BASE_URL + "app/sns/getPosts?";
    //帖子详情
    public static final String POST_INFO = CONTAINER_BASE_URL + "app/sns/getPostInfo?";
    //帖子收藏
    public static final String POST_FAVORITE = CONTAINER_BASE_URL + "app/sns/favorite?";
    //帖子点赞
    public static final String POST_LIKE = CONTAINER_BASE_URL + "app/sns/like?";
    //帖子举报
    public static final String POST_REPORT = CONTAINER_BASE_URL + "app/sns/report?";
    //个人信息
    public static final String PERSONAL_INFO = CONTAINER_BASE_URL + "app/sns/personal/info?";
    //查询动态
    public static final String RECENT_TRENDS = CONTAINER_BASE_URL + "app/sns/personal/recentTrends?";
    //删除帖子
    public static final String REMOVE_POST = CONTAINER_BASE_URL + "app/sns/removePost?";
    //查询最新消息
    public static final String MY_MSG_COUNT = CONTAINER_BASE_URL + "app/sns/getMyMsgCount?";
    //帖子详情
    public static final String POST_DETAIL = CONTAINER_BASE_URL + "app/sns/getPostDetail?";
    //获取帖子回复
    public static final String REPLIES = CONTAINER_BASE_URL + "app/sns/getReplies?";
    //回复帖子
    public static final String REPLY_POST = CONTAINER_BASE_URL + "app/sns/replyPost?";
    //帖子浏览量
    public static final String VIEW_POST = CONTAINER_BASE_URL + "app/sns/viewPost?";
    //分享帖子
    public static final String SHARE_POST = CONTAINER_BASE_URL + "app/sns/sharePost?";
    //相关帖子
    public static final String RELATED_POSTS = CONTAINER_BASE_URL + "app/sns/getRelatedPosts?";
    //版块信息
    public static final String BOARD_INFO = CONTAINER_BASE_URL + "app/sns/getBoardInfo?";
    //赠送鲜花
    public static final String SEND_FLOWER = CONTAINER_BASE_URL + "app/sns/personal/sendFlower?";
    //查看个人积分
    public static final String USER_SCORE = CONTAINER_BASE_URL + "app/sns/getUserScore";

    //通知消息接口
    //是否有新的消息
    public static final String HAS_NEW_MESSAGE = CONTAINER_BASE_URL + "app/common/getMyHasNewMessage";

    /**
     * 家长端注册页面
     */
    public static final String PARENT_REG = CONTAINER_BASE_URL + "reg/parent/reg?channel=ANDROID";

    /**
     * 找回密码
     */
    public static final String FIND_PWD = CONTAINER_BASE_URL + "login/findPwd?channel=ANDROID";

    /**
     * 广告弹窗列表
     */
    public static final String POPUPS_LIST = CONTAINER_BASE_URL + "app/common/getPopupsList";


    /**
     * 获取有新消息的模块列表的接口
     */
    public static final String HAS_NEW_MESSAGES = CONTAINER_BASE_URL + "app/common/getMyHasNewMessages";

    /**
     * 获取模块列表接口
     */
    public static final String MODULE_LIST = CONTAINER_BASE_URL + "app/common/getModuleList";

    /**
     * 个人中心获取智能包和代金券接口
     */
    public static final String VOUCHERS_BY_TYPE = CONTAINER_BASE_URL + "app/common/user/getVouchersByType";

    /**
     * 新菜单接口
     */
    public static final String NEW_MENU_LIST = CONTAINER_BASE_URL + "app/common/getNewMenuList";

    /**
     * 发送短信
     */
    public static final String SEND_SMS = CONTAINER_BASE_URL + "app/common/user/sendSMS?";

    /**
     * 找回密码发送短信
     */
    public static final String SEND_SMS_FOR_PWD = CONTAINER_BASE_URL + "app/sendSMS4Pwd?";
    /**
     * 短信码找回密码
     */
    public static final String RETRIEVE_PWD = CONTAINER_BASE_URL + "app/retrievePwd?";

    /**
     * 家长和学生绑定
     */
    public static final String BIND_PARENT = CONTAINER_BASE_URL + "app/par/bindParentNew?";

    /**
     * 家长解绑接口
     */
    public static final String UNBIND_PARENT = CONTAINER_BASE_URL + "app/par/unbindParent?";

    /**
     * 家长端切换孩子
     */
    public static final String SET_CHANGE_CHILDREN = CONTAINER_BASE_URL + "app/par/setChangeChildren?";

    /**
     * 错题本科目查询
     */
    public static final String ERROR_SUBJECTS = CONTAINER_BASE_URL + "app/errorbook/getSubjects";

    /**
     * 错题本错题列表查询
     */
    public static final String ERROR_TOPICS = CONTAINER_BASE_URL + "app/errorbook/getErrorbook?";

    /**
     * 错题本相册查询
     */
    public static final String ERROR_ALBUM = CONTAINER_BASE_URL + "app/errorbook/photo/getAlbum?";

    /**
     * 错题本拍照上传
     */
    public static final String ERROR_PHOTO_UPLOAD = CONTAINER_BASE_URL + "app/errorbook/photo/upload?";

    /**
     * 错题本删除图片
     */
    public static final String ERROR_PHOTO_DELETE = CONTAINER_BASE_URL + "app/errorbook/photo/delete?";

    /**
     * 错题本删除错题
     */
    public static final String DELETE_ERROR_TOPIC = CONTAINER_BASE_URL + "app/errorbook/deleteWrongTopic?";

    /**
     * Ends in '?', like the error-book constants above it. Appending name=value pairs joined by
     * '&' therefore yields a complete query, for example ...getPayHistory?token=t&index=1.
     */
    public static final String PAY_HISTORY = CONTAINER_BASE_URL + "app/common/getPayHistory?";

    //社交分享接口
    public static final String SOCIAL_SHARE = CONTAINER_BASE_URL + "app/socialFwd/share?";

    //家长端首页社区（信息流）
    public static final String HOME_RECOMMEND = CONTAINER_BASE_URL + "app/sns/getHomeRCMD";

    //社区菜单接口
    public static final String MENU_LIST = CONTAINER_BASE_URL + "app/common/getMenuList";

    //社区发帖接口
    public static final String POST_CREATE = CONTAINER_BASE_URL + "app/sns/post";

    //社区个人中心发帖接口
    public static final String MY_POSTS = CONTAINER_BASE_URL + "app/sns/getMyPosts";

    //社区个人中心消息接口
    public static final String MY_MESSAGES = CONTAINER_BASE_URL + "app/sns/getMyMsg";

    //社区个人中心收藏接口
    public static final String MY_FAVORITES = CONTAINER_BASE_URL + "app/sns/getMyFavorites";

    //获取老师列表接口
    public static final String CLAZZ_TEACHERS = CONTAINER_BASE_URL + "app/sns/clazzInteraction/teachers";

    //回复掌声纪录
    public static final String REPLY_RING_RECORD = CONTAINER_BASE_URL + "app/socialFwd/replyRingRecord?";

    //吐槽举报
    public static final String REPORT_SPITSLOT = CONTAINER_BASE_URL + "app/socialFwd/reportSpitslot?";

    //签到分享接口
    public static final String BINGO_SHARE = CONTAINER_BASE_URL + "app/event/bingo/share";


    //查询红包优惠券的数量
    public static final String TICKETS_COUNT = CONTAINER_BASE_URL + "app/common/user/getTicketsCount";

    //查询红包优惠券
    public static final String VOUCHERS = CONTAINER_BASE_URL + "app/common/user/getVouchers";

    //解绑家长/老师的接口
    public static final String UNBIND_USERS = CONTAINER_BASE_URL + "app/center/unbindUsers";

    /**
     * Along with the next four constants, covers delivery addresses, orders and mall login. None
     * of them ends in '?', so parameters need a leading '?'.
     */
    public static final String ADDRESS_LIST = CONTAINER_BASE_URL + "app/address/list";
    /**
     * ORDERS, DELETE_ORDER and ORDER_INFO share the app/order/ prefix, so moving that prefix means
     * editing all three lines.
     */
    public static final String ORDERS = CONTAINER_BASE_URL + "app/order/getOrders";
    public static final String DELETE_ORDER = CONTAINER_BASE_URL + "app/order/deleteOrder";
    public static final String ORDER_INFO = CONTAINER_BASE_URL + "app/order/getOrderInfo";
    public static final String MALL_LOGIN = CONTAINER_BASE_URL + "app/mall/login";

    /**
     * Has no trailing '?', unlike SEND_SMS_4_MOBILE and SEND_SMS, which NetworkConfig.authcodeUrl
     * extends directly. Parents get SEND_SMS + type=appbind&mobile=m; every other role gets
     * SEND_SMS_4_MOBILE + mobile=m. A caller of this constant must add the '?' itself.
     */
    public static final String CHECK_SMS_4_MOBILE = CONTAINER_BASE_URL + "app/common/user/checkSMS4Mobile";

    //查看物流信息
    public static final String LOGISTICS_DETAIL = APPPOCKET_BASE_URL + "course/user/getLogisticsDetail";


    /**
     * 学生家长通用的接口
     */

    //app下载url
    public static final String APP_DOWNLOAD_URL = CONTAINER_BASE_URL + "app/appDownloadUrl";

    //学校列表
    public static final String SCHOOLS = CONTAINER_BASE_URL + "app/par/getSchools";





    /**
     * 家长一键绑定
     */

    //通过学校id获取孩子的年级班级：
    public static final String GRADES_AND_CLASSES = CONTAINER_BASE_URL + "app/par/getGradesAndClazzs";
    //通过学校id年级id班级id姓名获取学生帐号
    public static final String STUDENT_ACCOUNTS = CONTAINER_BASE_URL + "app/par/getStudentAccounts";
    //家长绑定学生
    public static final String QUICK_BIND = CONTAINER_BASE_URL + "app/par/quickBind";
    //获取每日一键绑定的次数
    public static final String DAILY_QUICK_BIND_TIMES = CONTAINER_BASE_URL + "app/par/getDailyQuickBindTimes";
    //获取一键绑定的资源
    public static final String QUICK_BIND_RESOURCE = CONTAINER_BASE_URL + "app/par/getQuickBindResourse";

    //调用接口获取通知消息
    public static final String NOTICE_MESSAGES = CONTAINER_BASE_URL + "app/common/getMyNoticeMessageAll";

    //分页获取活动消息
    public static final String ACTIVITY_MESSAGES = CONTAINER_BASE_URL + "app/common/getMyActivityMessagePager";
    //校验接口
    public static final String VALIDATE_REGEX = CONTAINER_BASE_URL + "app/validateRegx?";
    //获取app配置的接口
    public static final String APP_CONFIG = CONTAINER_BASE_URL + "app/getAppConfig";
    /**
     * 以下是获取或设置阶段年级接口
     * */
    //获取阶段年级
    public static final String PHASE_GRADE = CONTAINER_BASE_URL + "app/common/person/getPhaseGrade";

    //保存阶段年级
    public static final String SAVE_PHASE_GRADE = CONTAINER_BASE_URL + "app/common/person/addOrUpdatePhaseGrade";

    /**
     * 个人信息及课程相关接口
     * */
    //修改昵称
    public static final String UPDATE_NICK_NAME = CONTAINER_BASE_URL + "app/common/person/updateNickName";
    //获取省
    public static final String PROVINCES = APPPOCKET_BASE_URL + "course/user/getProvinces";
    //获取市
    public static final String AREAS = APPPOCKET_BASE_URL + "course/user/getAreas";
    //设置用户所在地
    public static final String SAVE_USER_AREA = CONTAINER_BASE_URL + "app/common/person/addOrUpdateUserArea";
    //获取用户角色标签
    public static final String USER_ROLE_TAG = CONTAINER_BASE_URL + "app/common/person/getUserRoleTag";
    //更新用户角色标签
    public static final String UPDATE_USER_ROLE_TAG = CONTAINER_BASE_URL + "app/common/person/updateUserRoleTag";
    //是否可以设置 昵称
    public static final String CAN_MODIFY_NICK_NAME = CONTAINER_BASE_URL + "app/common/person/isCanModifyNickName";
    //获取上课提醒
    public static final String ATTEND_COURSE_REMINDER = APPPOCKET_BASE_URL + "course/user/getRemindOfAttendCourse";
    //判断是否有新帖子
    public static final String HAS_NEW_POST = CONTAINER_BASE_URL + "app/sns/getMyHasNewPost";
    //获取更新类型
    public static final String UPDATE_TYPE = CONTAINER_BASE_URL + "app/getUpdateType";
    //注册界面 新用户选择认证界面
    public static final String REGISTER_CHOICE = "http://static.campus.example/rqactivity/app_register/register/choice_ident.html?channel=Android";
    //获取图片验证码
    public static final String IMAGE_CODE = CONTAINER_BASE_URL + "app/reg/getImageCode";
    //获取短信验证码
    public static final String SMS_CODE = CONTAINER_BASE_URL + "app/reg/getSmsCode";
    //注册
    public static final String REGISTER = CONTAINER_BASE_URL + "app/reg/register";


    /** 家长注册相关接口 */
    //注册 一个孩子
    public static final String REGISTER_CHILD = CONTAINER_BASE_URL + "reg/parent/regChild?channel=ANDROID";

    //消耗代金券接口
    public static final String CONSUME_VOUCHER_CDKEY = CONTAINER_BASE_URL + "app/common/user/consumeVoucherCDkey";

    //相关帖子列表
    public static final String RELATED_POSTS_NEW= CONTAINER_BASE_URL + "app/sns/getRelatedPostsNew";

    /**
     * 关联账户的相关接口
     * */
    //添加关联账户
    public static final String ADD_BIND_USERS = CONTAINER_BASE_URL + "app/center/addBindUsers";

    //获取关联账户
    public static final String BIND_USERS = CONTAINER_BASE_URL + "app/center/getBindUsers";

    //切换关联账户
    public static final String CHANGE_CURRENT_USER = CONTAINER_BASE_URL + "app/center/changeCurrentUser";




}
