/*
 * Validates a phone number or an SMS code. On the first problem found it shows a two-second toast
 * and returns false; true means the field passed and no message was shown.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/**
 * Checks a form field and tells the user what is wrong with it.
 */
public class InputCheckUtils {

    public static boolean checkPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            CustomToast.show(context, "请输入手机号", 2000);
            return false;
        }
        // ValidateUtils.isMobileNumber decides the format. Empty input is caught first so it gets
        // its own message.
        if (!ValidateUtils.isMobileNumber(phone)) {
            CustomToast.show(context, "请输入正确的手机号", 2000);
            return false;
        }
        return true;
    }

    /** A 4 to 6 digit code. */
    public static boolean checkSmsCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            CustomToast.show(context, "请输入验证码", 2000);
            return false;
        }
        // matches tests the whole string, so "12345" passes while "123", "12a4" and " 1234" fail.
        if (!code.matches("\\d{4,6}")) {
            CustomToast.show(context, "请输入正确的验证码", 2000);
            return false;
        }
        return true;
    }
}
