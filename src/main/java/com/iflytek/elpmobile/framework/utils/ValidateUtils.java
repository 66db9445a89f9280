package com.iflytek.elpmobile.framework.utils;

import android.text.TextUtils;

/**
 * Checks of what the user typed.
 */
public class ValidateUtils {

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobileNumber(String number) {
        return !TextUtils.isEmpty(number) && number.matches("1\\d{10}");
    }
}
