package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.network.HttpUtils;

/**
 * Short messages over the screen. The duration is in milliseconds: up to 2000 is a short toast,
 * more a long one.
 */
public class CustomToast {

    private static Toast current;

    public static void show(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        cancelCurrent();
        current = Toast.makeText(context.getApplicationContext(), message, length(duration));
        current.show();
    }

    /** A text from the string resources. */
    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    /** A request's failure: its message, or the text for its error code when it has none. */
    public static void show(Context context, int errorCode, String message, int duration) {
        show(context, TextUtils.isEmpty(message) ? HttpUtils.getError(errorCode) : message, duration);
    }

    /** A view (a picture) shown in the middle of the screen. */
    public static void show(Context context, View view, int duration) {
        if (context == null || view == null) {
            return;
        }
        cancelCurrent();
        current = new Toast(context.getApplicationContext());
        current.setView(view);
        current.setGravity(Gravity.CENTER, 0, 0);
        current.setDuration(length(duration));
        current.show();
    }

    private static int length(int duration) {
        return duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    private static void cancelCurrent() {
        if (current != null) {
            current.cancel();
        }
    }
}
