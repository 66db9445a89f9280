/*
 * Builds the common prompt dialog with one or two buttons.
 */
package com.iflytek.icola.lib_base.helpers;

import com.iflytek.icola.lib_base.views.CommonDialog;

public class DialogHelper {

    /**
     * Single-button variant: passes null as the third argument, buttonStr as the fourth and the
     * flag as true.
     */
    public static CommonDialog newInstanceOneKey(String title, CharSequence content, String buttonStr) {
        return CommonDialog.newInstance(title, content, null, buttonStr, true);
    }

    /**
     * Two-button variant that passes both labels as null and the flag as false.
     */
    public static CommonDialog newInstanceTwoKey(String title, CharSequence content) {
        return CommonDialog.newInstance(title, content, null, null, false);
    }

    /**
     * Two-button variant that passes leftStr and rightStr as the labels and the flag as false.
     */
    public static CommonDialog newInstanceTwoKey(String title, CharSequence content, String leftStr, String rightStr) {
        return CommonDialog.newInstance(title, content, leftStr, rightStr, false);
    }
}
