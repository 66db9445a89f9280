package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * Counts down to a homework's deadline: tells the listener once when few minutes are left, and
 * when the time is over.
 */
public class StudyCountDownTimer {

    /** Minutes before the deadline when the student is warned. */
    private static final int TIP_MINUTES = 5;

    public interface CountDownListener {
        void onTimeOver();

        void onTimeLeftTip(int timeLeftMins);
    }

    private final CountDownTimer timer;
    private boolean tipped;

    public StudyCountDownTimer(Context context, long millisInFuture, long countDownInterval,
                               final CountDownListener listener) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                int minutes = (int) (millisUntilFinished / 60000);
                if (!tipped && minutes < TIP_MINUTES) {
                    tipped = true;
                    listener.onTimeLeftTip(minutes + 1);
                }
            }

            @Override
            public void onFinish() {
                listener.onTimeOver();
            }
        };
    }

    public void startCountDown() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
