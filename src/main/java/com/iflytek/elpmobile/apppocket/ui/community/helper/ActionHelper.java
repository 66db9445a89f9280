/*
 * Static helper that hides the soft keyboard of an activity's focused view; it keeps no state.
 */
package com.iflytek.elpmobile.apppocket.ui.community.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 社区界面的通用操作
 */
public class ActionHelper {

    /**
     * 收起软键盘
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The window token comes from the focused view, so with no focus there is nothing to hide
        // and the call is skipped.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
