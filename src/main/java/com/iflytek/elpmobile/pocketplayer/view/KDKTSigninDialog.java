/*
 * Untitled dialog whose one button runs the caller's listener. Back and outside touches do not
 * close it, so that listener or other code must dismiss it.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 老师发起签到时弹出，点“签到”提交
 */
public class KDKTSigninDialog extends Dialog {

    public KDKTSigninDialog(Context context, View.OnClickListener onSignIn) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kdkt_dialog_signin);
        setCancelable(false);
        findViewById(R.id.signin_ok).setOnClickListener(onSignIn);
    }
}
