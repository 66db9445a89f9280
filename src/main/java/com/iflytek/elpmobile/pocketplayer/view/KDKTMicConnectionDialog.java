/*
 * Untitled dialog with refuse and accept buttons, each running the listener the caller passed. It
 * is not cancelable, so back and outside touches do not close it and closing is left to those
 * listeners.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 老师邀请连麦：拒绝或接受
 */
public class KDKTMicConnectionDialog extends Dialog {

    public KDKTMicConnectionDialog(Context context, View.OnClickListener onRefuse, View.OnClickListener onAccept) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kdkt_dialog_mic);
        setCancelable(false);
        findViewById(R.id.mic_refuse).setOnClickListener(onRefuse);
        findViewById(R.id.mic_accept).setOnClickListener(onAccept);
    }
}
