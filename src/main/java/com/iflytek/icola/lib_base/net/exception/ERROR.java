/*
 * Maps numeric result codes to default hint messages. The static block fills ERRORS once during
 * class initialization, and getDefaultHint reads from it, falling back to the message stored under
 * -1 when a code has no usable entry. Positive codes (200, 1001 and 1002, 3001 to 3067) and
 * negative codes (-1, -1000 to -1003) share one map. Every code therefore has to be unique across
 * both ranges, or a later put replaces an earlier message.
 */
package com.iflytek.icola.lib_base.net.exception;

import com.iflytek.icola.lib_utils.StringUtils;

import java.util.HashMap;

public class ERROR {

    /**
     * Java initializes static members in text order, so this map exists before the static block
     * below fills it. Callers in other classes only run after initialization finishes, so they
     * always see the filled map. The map is public and mutable, so entries put elsewhere change
     * what getDefaultHint returns.
     */
    public static final HashMap<Integer, String> ERRORS = new HashMap <> ();

    /**
     * Looks up the code, and when StringUtils.isNotEmpty rejects the result, reads the map again
     * at UNKOWN_ERROR (-1); a missing key gives null here. For example, 3034 has no entry, so the
     * call returns the message put under -1, while 3001 returns its own entry. The result would be
     * null only if the -1 entry were removed from the public map.
     */
    public static String getDefaultHint(int errorCode) {
        String msg = ERRORS.get(errorCode);
        if (!StringUtils.isNotEmpty(msg)){
            // The fallback key is -1, not UNKNOWN (-1000). Both hold the same text, so the
            // returned hint reads the same either way.
            msg = ERRORS.get(UNKOWN_ERROR);
        }
        return msg;
    }

    /**
     * 成功
     */
    public final static int SUCCESS = 200;

    /**
     * Codes 3001 to 3014 all receive messages in the static block, apart from 3006, which is
     * declared further down but is also filled in there.
     */
    public final static int TOKEN_TIMEOUT = 3001;

    public final static int AUTO_LOGIN_TOKEN_TIMEOUT = 3002;

    public final static int TOKEN_NOT_EXIST = 3003;

    public final static int ACCOUNT_PASSWORD_ERROR = 3004;

    public final static int ACCOUNT_NO_AUTHORITY = 3005;

    public final static int IMPORT_DATA_MISS = 3007;

    public final static int TOKEN_IS_BLANK = 3008;

    public final static int SERVICE_EXCEPTION = 3009;

    public final static int NO_DATA = 3010;

    public final static int PARAM_STYLE_ERROE = 3011;

    public final static int TOPIC_TOO_MUCH = 3012;

    public final static int STU_NOT_THIS_CLAZZ = 3013;

    public final static int USER_ROLE_NOT_EXIST = 3014;

    /*
    *   1001：参数错误
    * */
    public final static int PARAM_ERROR = 1001;

    /*
    *   3006：该用户不存在
    * */
    public final static int USER_NOT_EXIST = 3006;

    /**
     * 3015 手机号有误
     * 3016 获取手机验证码失败
     * 3017 手机验证码错误或者不存在
     * 3018 手机验证码验证服务错误
     * 3019 图片验证码错误
     */
    public final static int THIRD_APPLICATION_ERROR = 1002;

    /**
     * The codes 3015 to 3019 cover the phone number, SMS code and image code checks, and each has
     * its own message in the static block.
     */
    public final static int UNCORRECT_MOBILE_PHONE = 3015;

    public final static int GEN_SMS_CODE_ERROR = 3016;

    public final static int SMS_CODE_ERROR = 3017;

    public final static int CHECK_SMS_CODE_ERROR = 3018;

    public final static int IMAGE_VALIDATE_CODE_ERROR = 3019;

    /*
    *   3020：已收藏
    *   3021：未收藏
    *   3022：添加cycore失败
    *   3023：收藏失败
    *   3024：删除失败
    *   3025：取消收藏失败
    *   3026：增加吐槽失败
    *   3027: 查找试题篮失败
    *   3028：获取题目数量失败
    *   3029: 无法获取到个人试题
    * */
   public final static int ISCOLLECTED_CODE_ERROR = 3020;

   public final static int ISNOTCOLLECTED_ERROR = 3021;

   public final static int INSERT_CYCORE_ERROR = 3022;

   public final static int COLLECT_ERROR = 3023;

   public final static int DEL_ERROR = 3024;

   public final static int CANCLE_COLLECT_ERROR = 3025;

   public final static int CORRECTION_TOPIC_FAILED = 3026;

   public final static int NOTOPICBOX_ERROR = 3027;

   public final static int GET_TOPIC_COUNT_ERROR = 3028;

   public final static int GET_PERSONAL_TOPIC_ERROR = 3029;

    /*
     *   3030：添加试题篮失败
     *   3031：创建试题篮失败
     *   3032：该题目已存在试题篮中，请重新选择
     *   3033：试题篮为空
     *   3036：SIMILARITY_TOPIC_IS_NULL 未在试题篮查找到习题相似题
     * */
    public final static int ADD_TOPICBOX_TOPIC_ERROR = 3030;

    public final static int CREATE_TOPICBOX_ERROR = 3031;

    public final static int INTOPICBOX = 3032;

    public final static int TOPICBOX_IS_EMPTY = 3033;

    public final static int SIMILARITY_TOPIC_IS_NULL = 3036;


    /*
     *   3044：判断题目是否已被加入试题篮失败
     *   3035：批改未做记录，主观题保存到题库失败
     *   3037: 创建题包失败
     *   3038：批改未做记录，且为主观题保存题包失败
     *   3039: 获取学生作业详情失败
     *   3040：获取个人高频错词失败
     *   3041 获取班级作业报告失败
     *   3042 获取学生所在班级失败
     *   3043 获取学生章节掌握情况出错
     *   3044 创建学生自主刷题作业失败
     *   3045 获取个性化学生作答数据出错
     *   3046 获取个性化学生作答数据为空
     *   3047 获取个性化单个试题出错
     *   3048 获取口语题目详情失败
     *   3049 保存资源出错
     *   3050 学生作业提交失败
     *   3051 没有该类型来源
     *   3052 没有学生作业
     *   3053 暂无更多数据
     * */
    public final static int JUDGE_IN_TOPICBOX_ERRPR = 3044;

    /**
     * 3035 is declared after 3044, and no constant uses 3034, so a server result of 3034 gets the
     * fallback message from getDefaultHint.
     */
    public final static int INSERT_HOMEWORK_CORRECT_ERROR = 3035;

    public final static int CREATE_TOPICPACKAGE_ERROR = 3037;

    public final static int SAVE_TOPICPACKAGE_ERROR = 3038;

    public final static int GET_STU_HWDETAIL_ERROR = 3039;

    public final static int GET_STU_WRONG_WORDS_ERROR = 3040;

    public final static int GET_CLASSHWANALYSE_ERROR = 3041;

    public final static int GET_CLASSBYSTUDENTANDSUBJECT_ERROR = 3042;

    public final static int GET_STUCHAPTERMASTRY_ERROR = 3043;

    /**
     * This constant shares 3044 with JUDGE_IN_TOPICBOX_ERRPR, so the two compare equal in any
     * switch or equality check. The map keeps one value per key, so the message put later in the
     * static block is the one returned for 3044.
     */
    public final static int MAKESELFADAPTHOMEWORK_ERROR = 3044;

    public final static int GET_STUUNIQUEWORK_ERROR = 3045;

    public final static int GET_STUUNIQUEWORK_EMPTY = 3046;

    public final static int GET_STUADAPTONE_ERROR = 3047;

    public final static int GET_ORALQUES_ERROR = 3048;

    public final static int SAVE_HWRESOURCE_ERROR = 3049;

    public final static int SUBMMIT_STUHW_FAIL = 3050;

    public final static int NO_THISTYPE_SOURCE = 3051;

    /**
     * NO_STUHW_FAIL (3052) and NO_DATE_WORK (3055) both map to empty-homework messages, so a hint
     * alone cannot show which check failed.
     */
    public final static int NO_STUHW_FAIL = 3052;

    public final static int NO_STUHW_DATE = 3053;

    public final static int QUEST_DATE_FAIL = 3054;

    public final static int NO_DATE_WORK = 3055;

    /**
     * 解密失败
     */
    public final static int DECRYPT_FAIL = 3056;

    /*
     *   3056：解密失败
     *   3057: 订正数据保存失败
     *   3058: 获取作文失败
     *   3059: 获取作文报告失败
     * */
    public final static int REVISE_INSERT_FAIL = 3057;

    public final static int OBTAIN_COMPOSITION_FAIL = 3058;

    public final static int COMPOSITION_REPORT_FAIL = 3059;

    /*
     *  3060：不能重复操作
     *  3061：本次作业已截止，无法提交
     *  3062：发送智作文服务请求错误
     *  3063: 请求处理中，请稍后
     * */

    public final static int FORBID_REPEAT_OPERATE = 3060;

    public final static int HW_IS_ENDED = 3061;

    public final static int ROCKETMQ_SENDMESSAGE_ERROR = 3062;

    public final static int PLEASE_WAIR_ERROR = 3063;

    /*
     *  3064：更新作业失败
     *  3065: 修改密码失败,旧密码错误
     *  3066：密码重置失败
     *  3067：解密失败
     * */
    public final static int UPDATE_HOMEWORK_FAIL = 3064;

    public final static int UPDATE_PASSWORD_FAIL = 3065;

    public final static int RESET_PASSWORD_FAIL = 3066;

    /**
     * 3067 carries the same text as DECRYPT_FAIL (3056), so the two codes can only be told apart
     * by the number, not by the hint.
     */
    public final static int ACCOUNT_DECRY_FAIL = 3067;

    /**
     * getDefaultHint uses this key as its fallback. The static block stores its message with the
     * literal -1, so changing this value without changing that put leaves the fallback without an
     * entry.
     */
    public static final int UNKOWN_ERROR = -1;

    /**
     * The negative codes -1000 to -1003 share the map with the positive codes but equal none of
     * them, so none of their puts replaces another entry.
     */
    public static final int PARSE_ERROR = -1001;

    public static final int NETWORD_ERROR = -1002;

    public static final int HTTP_ERROR = -1003;


    public static final int UNKNOWN = -1000;

    static {
        // The key here is the literal -1, which equals UNKOWN_ERROR; this is the entry the
        // fallback in getDefaultHint reads.
        ERRORS.put(-1, "未知错误");
        // SUCCESS also has a message, so getDefaultHint(200) returns it rather than the fallback.
        ERRORS.put(SUCCESS, "操作成功");
        ERRORS.put(TOKEN_TIMEOUT, "token过期");
        ERRORS.put(AUTO_LOGIN_TOKEN_TIMEOUT, "自动登录时token");
        ERRORS.put(TOKEN_NOT_EXIST, "token不存在");
        ERRORS.put(IMPORT_DATA_MISS, "重要参数缺失");
        ERRORS.put(TOKEN_IS_BLANK, "Token为空");
        ERRORS.put(SERVICE_EXCEPTION, "服务异常");
        ERRORS.put(NO_DATA, "未查到相关数据");
        ERRORS.put(PARAM_STYLE_ERROE, "参数格式错误");
        ERRORS.put(ACCOUNT_PASSWORD_ERROR, "账号或密码错误");
        ERRORS.put(ACCOUNT_NO_AUTHORITY, "账号无登录权限");
        ERRORS.put(USER_NOT_EXIST, "该用户不存在");
        ERRORS.put(TOPIC_TOO_MUCH, "题目数量过多");
        /*
         * 参数错误
         * */
        ERRORS.put(PARAM_ERROR, "参数错误");
        /*
         *   3013：学生不在该班级中
         *   3014：用户角色异常
         * */
        ERRORS.put(STU_NOT_THIS_CLAZZ, "学生不在该班级中");
        ERRORS.put(USER_ROLE_NOT_EXIST, "用户角色异常");

        /*
         *   3015：手机号有误
         *   3016 获取手机验证码失败
         *   3017 手机验证码错误或者不存在
         *   3018 手机验证码验证服务错误
         *   3019 图片验证码错误
         * */
        ERRORS.put(UNCORRECT_MOBILE_PHONE, "手机号码有误");
        ERRORS.put(GEN_SMS_CODE_ERROR, "获取手机验证码失败");
        // 1002 is put inside the 3015 to 3019 group. Put order only matters for duplicate keys,
        // and this key is unique.
        ERRORS.put(THIRD_APPLICATION_ERROR, "第三方服务错误");
        ERRORS.put(SMS_CODE_ERROR, "手机验证码错误或者不存在");
        ERRORS.put(CHECK_SMS_CODE_ERROR, "手机验证码验证服务错误");
        ERRORS.put(IMAGE_VALIDATE_CODE_ERROR, "图片验证码错误");

        /*
         *   3020：已收藏
         *   3021：未收藏
         *   3022：添加cycore失败
         *   3023：收藏失败
         *   3024：删除失败
         *   3025：取消收藏失败
         *   3026：增加吐槽失败
         *   3027: 查找试题篮失败
         *   3028：获取题目数量失败
         * */
        ERRORS.put(ISCOLLECTED_CODE_ERROR, "试题已被收藏，不能重复收藏");
        ERRORS.put(ISNOTCOLLECTED_ERROR, "试题未被收藏，请重新操作");
        ERRORS.put(INSERT_CYCORE_ERROR, "添加cycore失败");
        ERRORS.put(COLLECT_ERROR, "收藏失败");
        ERRORS.put(DEL_ERROR, "删除失败");
        ERRORS.put(CANCLE_COLLECT_ERROR, "取消收藏失败");
        ERRORS.put(CORRECTION_TOPIC_FAILED, "增加吐槽失败");
        ERRORS.put(NOTOPICBOX_ERROR, "查找试题篮失败");
        ERRORS.put(GET_TOPIC_COUNT_ERROR, "获取题目数量失败");
        ERRORS.put(GET_PERSONAL_TOPIC_ERROR, "无法获取到个人试题");

        /*
         *   3030：添加试题篮失败
         *   3031：创建试题篮失败
         *   3032：该题目已存在试题篮中，请重新选择
         *   3033：试题篮为空
         *   3036：SIMILARITY_TOPIC_IS_NULL 未在试题篮查找到习题相似题
         * */
        ERRORS.put(INSERT_HOMEWORK_CORRECT_ERROR, "作业批改保存失败");
        ERRORS.put(ADD_TOPICBOX_TOPIC_ERROR, "试题篮增加题目失败");
        ERRORS.put(CREATE_TOPICBOX_ERROR, "创建试题篮失败");
        ERRORS.put(INTOPICBOX, "该题目已存在试题篮中，请重新选择");
        ERRORS.put(TOPICBOX_IS_EMPTY, "试题篮为空");
        // This message for 3044 does not last: the MAKESELFADAPTHOMEWORK_ERROR put further down
        // uses the same key, and HashMap.put replaces the existing value.
        ERRORS.put(JUDGE_IN_TOPICBOX_ERRPR, "判断是否已在试题篮中失败");
        ERRORS.put(SIMILARITY_TOPIC_IS_NULL, "查找不到相似题");
        ERRORS.put(CREATE_TOPICPACKAGE_ERROR, "创建题包失败");
        ERRORS.put(SAVE_TOPICPACKAGE_ERROR, "保存题包失败");
        ERRORS.put(GET_STU_HWDETAIL_ERROR, "获取学生作业详情失败");
        ERRORS.put(GET_STU_WRONG_WORDS_ERROR, "获取个人高频错词失败");
        ERRORS.put(GET_CLASSHWANALYSE_ERROR, "获取班级作业报告失败");
        ERRORS.put(GET_CLASSBYSTUDENTANDSUBJECT_ERROR, "获取学生所在班级失败");
        ERRORS.put(GET_STUCHAPTERMASTRY_ERROR, "获取学生章节掌握情况出错");
        // This is the last put for 3044, so both getDefaultHint(3044) and
        // getDefaultHint(JUDGE_IN_TOPICBOX_ERRPR) return this text.
        ERRORS.put(MAKESELFADAPTHOMEWORK_ERROR, "创建学生自主刷题作业失败");
        ERRORS.put(GET_STUUNIQUEWORK_ERROR, "获取个性化学生作答数据出错");
        ERRORS.put(GET_STUUNIQUEWORK_EMPTY, "获取个性化学生作答数据为空");
        ERRORS.put(GET_STUADAPTONE_ERROR, "获取个性化单个试题出错");
        ERRORS.put(GET_ORALQUES_ERROR, "获取口语题目详情失败");
        ERRORS.put(SAVE_HWRESOURCE_ERROR, "保存资源出错");
        ERRORS.put(SUBMMIT_STUHW_FAIL, "学生作业提交失败");
        ERRORS.put(NO_STUHW_FAIL, "学生作业题目为空");
        ERRORS.put(NO_STUHW_DATE, "暂无更多数据");
        ERRORS.put(NO_THISTYPE_SOURCE, "没有该类型来源");
        ERRORS.put(QUEST_DATE_FAIL, "请求数据失败");
        ERRORS.put(NO_DATE_WORK, "学生作业为空");
        // DECRYPT_FAIL and ACCOUNT_DECRY_FAIL receive identical text, each under its own key.
        ERRORS.put(DECRYPT_FAIL, "解密失败");
        ERRORS.put(REVISE_INSERT_FAIL, "订正数据保存失败");
        ERRORS.put(OBTAIN_COMPOSITION_FAIL, "获取作文失败");
        ERRORS.put(COMPOSITION_REPORT_FAIL, "获取作文报告失败");
        ERRORS.put(FORBID_REPEAT_OPERATE, "不能重复操作");
        ERRORS.put(ROCKETMQ_SENDMESSAGE_ERROR, "发送智作文服务请求错误");
        ERRORS.put(PLEASE_WAIR_ERROR, "请求处理中，请稍后");
        ERRORS.put(HW_IS_ENDED, "本次作业已截止，无法提交!");
        ERRORS.put(UPDATE_HOMEWORK_FAIL, "更新作业失败");
        ERRORS.put(UPDATE_PASSWORD_FAIL, "修改密码失败,旧密码错误");
        ERRORS.put(RESET_PASSWORD_FAIL, "密码重置失败");
        ERRORS.put(ACCOUNT_DECRY_FAIL, "解密失败");


        // UNKNOWN (-1000) holds the same text as -1, but getDefaultHint only falls back to -1.
        // Removing this line would give -1000 the -1 message through the fallback, since its
        // lookup would then return null.
        ERRORS.put(UNKNOWN, "未知错误");
        ERRORS.put(PARSE_ERROR, "解析错误");
        ERRORS.put(NETWORD_ERROR, "网络错误");
        // HTTP_ERROR closes the negative group; every constant declared in this class now has an
        // entry, so only numbers without a constant reach the fallback.
        ERRORS.put(HTTP_ERROR, "协议出错");
    }

}
