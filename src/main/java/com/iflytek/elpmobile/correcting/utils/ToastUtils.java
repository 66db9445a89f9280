/*
 * Looks up a string resource and shows it through the framework's custom toast.
 */
package com.iflytek.elpmobile.correcting.utils;

import android.content.Context;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/**
 * 显示字符串资源的提示
 */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        CustomToast.show(context, context.getString(resId), 2000);
    }
}
