/*
 * Shows a sign-in prompt that cannot be cancelled, with a countdown that ticks once a second, and
 * reports through RollcallResultListener. It reports true when the sign button is pressed and
 * false when the countdown runs out. The constructor wires the view, the click listener and a
 * Handler whose messages come back to handleMessage, and startCountdown must be called to begin
 * ticking. Every way out of the dialog removes pending messages, so no tick runs after dismissal.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.sign;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

public class RollcallDialog extends Dialog implements DialogInterface.OnDismissListener, Handler.Callback, View.OnClickListener {

    private static final long INTERVAL_MS = 1000L;
    private static final int MSG_TICK = 200;
    private static final int MSG_DISMISS = 201;

    private TextView countdownText;

    private RollcallResultListener resultListener;

    public interface RollcallResultListener {

        void onResult(boolean sign);
    }

    private int countdown;

    private Handler handler;

    public RollcallDialog(@NonNull Context context) {
        super(context, PocketResources.Style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Outside touches and Back are both disabled, so only the sign button or the timeout
        // closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        getWindow().setWindowAnimations(PocketResources.Style.PocketDialogWindowAnim);

        setContentView(PocketResources.Layout.dialog_pocket_roll_call);
        findViewById(PocketResources.Id.txt_sign).setOnClickListener(this);
        this.countdownText = (TextView) findViewById(PocketResources.Id.txt_sign_time);

        setOnDismissListener(this);

        this.handler = new Handler(this);
    }

    public void setResultListener(RollcallResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Shows the starting value at once, posts the first tick one second later, and returns this so
     * the call can be chained. Example: 3 shows 3, then 2 and 1 one second apart, and at three
     * seconds the listener gets false. A value of 0 or less still waits one second before
     * reporting false.
     */
    public RollcallDialog startCountdown(int countdown) {
        this.countdown = countdown;
        countdownText.setText(String.valueOf(this.countdown));
        handler.sendEmptyMessageDelayed(MSG_TICK, INTERVAL_MS);
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (PocketResources.Id.txt_sign == id) {
            if (resultListener != null) {
                resultListener.onResult(true);
            }
            // The queued tick is dropped before dismissing, so the timeout branch cannot also
            // report false.
            handler.removeCallbacksAndMessages(null);
            dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TICK:
                // Each tick decrements first, so reaching zero ends the countdown without ever
                // displaying 0.
                this.countdown--;
                if (this.countdown <= 0) {
                    if (resultListener != null) {
                        resultListener.onResult(false);
                    }
                    dismiss();
                } else {
                    countdownText.setText(String.valueOf(countdown));
                    // The tick re-arms itself, and the chain stops only when the count reaches
                    // zero or the messages are removed.
                    handler.sendEmptyMessageDelayed(MSG_TICK, INTERVAL_MS);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for a dismissal from any path, including the timeout branch, which does not clear
        // the queue itself.
        handler.removeCallbacksAndMessages(null);
    }
}
