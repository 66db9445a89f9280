/*
 * Toasts: the system toast, the app's common toast (icon and text), and a common toast with a
 * given icon. A new message replaces the one still showing.
 */
package com.iflytek.icola.lib_base.helpers;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.iflytek.icola.lib_base.views.CommonToast;

public class ToastHelper {

    /**
     * The last toast shown by any caller. It is static, so each new toast cancels the previous one
     * across the whole app.
     */
    private static Toast sToast;

    /**
     * Cancels the toast still showing before showing the new one, so messages replace each other
     * instead of queueing up.
     */
    private static void show(Toast toast) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = toast;
        toast.show();
    }

    /**
     * Returns silently on a null context. The application context is used so the toast does not
     * hold on to an activity.
     */
    public static void showToast(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }
        show(Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT));
    }

    /**
     * Resolves the string resource, then takes the CharSequence path.
     */
    public static void showToast(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    /**
     * Short, centred toast of type TYPE_NOTICE.
     */
    public static void showCommonToast(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }
        show(new CommonToast.Builder(context.getApplicationContext())
                .setText(msg)
                .setType(CommonToast.TYPE_NOTICE)
                .setGravity(Gravity.CENTER, 0, 0)
                .setDuration(Toast.LENGTH_SHORT)
                .build());
    }

    /**
     * Like the common toast, but with no type set and the given drawable applied after build.
     */
    public static void showCustomToast(Context context, CharSequence msg, @DrawableRes int imageRes) {
        if (context == null) {
            return;
        }
        CommonToast toast = new CommonToast.Builder(context.getApplicationContext())
                .setText(msg)
                .setGravity(Gravity.CENTER, 0, 0)
                .setDuration(Toast.LENGTH_SHORT)
                .build();
        toast.setImage(imageRes);
        show(toast);
    }
}
