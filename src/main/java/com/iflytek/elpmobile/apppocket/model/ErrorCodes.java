/*
 * Maps integer result codes to user-facing messages. The constants name each code, and the static
 * block fills MESSAGES once when the class loads. getErrorMessage looks a code up and falls back
 * to the unknown-error text when no entry exists.
 */
package com.iflytek.elpmobile.apppocket.model;

import android.text.TextUtils;
import android.util.SparseArray;

public class ErrorCodes {

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_UNKNOWN_ERROR = -1;

    public static final int CODE_NETWORK_ERROR = -1000;

    //Login related.

    public static final int CODE_USER_NOT_EXIST = 1001;

    public static final int CODE_WRONG_PASSWORD = 1002;

    public static final int CODE_NAME_VERIFY_FAILED = 1003;

    public static final int CODE_STUDENT_NOT_IN_CLASS = 1004;

    //mobile bind related.
    public static final int CODE_INVALID_PHONE = 2001;

    public static final int CODE_AUTHCODE_TIMEOUT = 2002;

    public static final int CODE_AUTHCODE_WRONG = 2003;

    public static final int CODE_PHONE_UNBOUND = 2004;

    //token.

    public static final int CODE_TOKEN_EXPIRED = 3001;

    /**
     * MESSAGES has no entry for this code, so getErrorMessage(9801) returns the CODE_UNKNOWN_ERROR
     * text.
     */
    public static final int CODE_UNASSIGNED_9801 = 9801;

    public static final int CODE_PHONE_BOUND_TO_STUDENT = 5001;

    public static final int CODE_IMAGE_UPLOAD_FAILED = 6001;

    public static final int CODE_UNSUPPORTED_THIRD_PARTY = 30001;

    public static final int CODE_THIRD_PARTY_NOT_BOUND = 30002;

    public static final int CODE_UNSUPPORTED_AUTO_LOGIN_ROLE = 30003;

    public static final int CODE_ACCOUNT_BOUND_OTHER = 30004;

    /**
     * Keyed by the int code. CODE_NETWORK_ERROR and CODE_UNKNOWN_ERROR are given the same text, so
     * the fallback reads like a network failure.
     */
    public static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(CODE_NETWORK_ERROR, "网络错误，请稍后再试。");
        MESSAGES.put(CODE_UNKNOWN_ERROR, "网络错误，请稍后再试。");
        MESSAGES.put(CODE_SUCCESS, "操作成功");
        MESSAGES.put(CODE_USER_NOT_EXIST, "用户不存在");
        MESSAGES.put(CODE_WRONG_PASSWORD, "账号密码错误");
        MESSAGES.put(CODE_NAME_VERIFY_FAILED, "姓名验证错误");

        MESSAGES.put(CODE_INVALID_PHONE, "请输入正确的绑定手机号");
        MESSAGES.put(CODE_AUTHCODE_TIMEOUT, "验证码超时，请重新发送验证码");
        MESSAGES.put(CODE_AUTHCODE_WRONG, "验证码错误");
        MESSAGES.put(CODE_PHONE_UNBOUND, "未绑定手机号");
        MESSAGES.put(CODE_TOKEN_EXPIRED, "Token已经过期");
        MESSAGES.put(CODE_IMAGE_UPLOAD_FAILED, "图片上传云存储失败");
        MESSAGES.put(CODE_STUDENT_NOT_IN_CLASS, "该学生未加入班级");
        MESSAGES.put(CODE_PHONE_BOUND_TO_STUDENT, "该手机号已被学生端绑定");

        MESSAGES.put(CODE_UNSUPPORTED_THIRD_PARTY, "不支持的第三方账号");
        MESSAGES.put(CODE_THIRD_PARTY_NOT_BOUND, "第三方账户没有绑定示例平台账号");
        MESSAGES.put(CODE_UNSUPPORTED_AUTO_LOGIN_ROLE, "不支持的自动登录角色");
        MESSAGES.put(CODE_ACCOUNT_BOUND_OTHER, "该账号已经绑定另外的示例平台账号");
    }

    /**
     * Returns the stored text, or the CODE_UNKNOWN_ERROR text when the lookup comes back empty.
     * SparseArray.get yields null for a missing key, and TextUtils.isEmpty treats null as empty.
     * Example: 1001 gives the user-not-exist text, while 9801 gives the generic network text.
     */
    public static String getErrorMessage(int code) {
        String message = MESSAGES.get(code);
        if (TextUtils.isEmpty(message)) {
            message = MESSAGES.get(CODE_UNKNOWN_ERROR);
        }
        return message;
    }
}
