/*
 * Builds and shows AlertDialogs whose buttons each pass a tap on to a DialogButtonListener through
 * a small adapter that accepts a null listener. Each show method creates the dialog, shows it and
 * returns it, so the caller can dismiss it or check it later.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with two or three answers; each answer's listener hears its tap.
 */
public class ConfirmDialog {

    public interface DialogButtonListener {
        void onClick();
    }

    /**
     * The adapter drops the dialog and button index that AlertDialog passes. With a null listener
     * the button still closes the dialog, because AlertDialog buttons dismiss by default, but
     * nothing else happens.
     */
    private static DialogInterface.OnClickListener wrap(final DialogButtonListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }

    /** Two answers: left (negative) and right (positive). */
    public static AlertDialog show(Context context, String title, String leftText, String rightText, String message,
                                   DialogButtonListener left, DialogButtonListener right, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(leftText, wrap(left))
                .setPositiveButton(rightText, wrap(right))
                .setCancelable(cancelable).create();
        // The dialog is already visible when it is returned, so callers must not call show again.
        dialog.show();
        return dialog;
    }

    /** Three answers: "现在升级" (now), "忽略此版本" (ignore) and "以后再说" (later). */
    public static AlertDialog show(Context context, String title, String message, DialogButtonListener now,
                                   DialogButtonListener ignore, DialogButtonListener later, boolean cancelable) {
        // The three texts are fixed here. Where positive, neutral and negative buttons sit on
        // screen is decided by the platform's AlertDialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("现在升级", wrap(now))
                .setNeutralButton("忽略此版本", wrap(ignore))
                .setNegativeButton("以后再说", wrap(later))
                .setCancelable(cancelable).create();
        dialog.show();
        return dialog;
    }
}
