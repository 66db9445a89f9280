/*
 * Builds and shows an AlertDialog with the number as its message. The positive button hands the
 * number to PhoneUtils.dial, and the negative button, which has no listener, only closes the
 * dialog.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.PhoneUtils;

/**
 * Asks whether to call a number (by default the customer service hotline, app_hotline) and opens the dialer.
 */
public class CallPhoneDialog {

    private final Context context;
    private final String number;

    public CallPhoneDialog(Context context) {
        this(context, context.getString(R.string.app_hotline));
    }

    public CallPhoneDialog(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    public void show() {
        // Each call builds a new dialog, so calling show twice puts up two dialogs; the dialog is
        // not kept for later use.
        new AlertDialog.Builder(context)
                .setTitle("拨打电话")
                .setMessage(number)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PhoneUtils.dial(context, number);
                    }
                })
                .show();
    }
}
