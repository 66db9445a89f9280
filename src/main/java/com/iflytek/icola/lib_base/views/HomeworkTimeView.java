/*
 * Shows a running timer as minutes and seconds, driven by a Handler loop. start sets the elapsed
 * seconds and the step, shows the value and posts the first message. Each message adds one step,
 * refreshes the text, reports through the callback on every fifth message and posts the next
 * message. cancel, which is also called on detach from the window, stops the loop by setting a
 * flag and removing queued messages.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;

/**
 * @Description 作业的计时
 */
public class HomeworkTimeView extends LinearLayout {
    private static final int MSG = 1;
    private TextView timeTextView;
    /**
     * Elapsed seconds, both shown and reported; increased by one interval per message.
     */
    private int resultTimingSeconds;
    private boolean mCancelled = false; // To set to true when timer stop
    /**
     * Step size in seconds, used both as the amount added per tick and, multiplied by 1000, as the
     * delay between messages.
     */
    private int mTimingIntervalSecond; // Timing time interval for call back
    private CallBackListener mCallBackListener; // CallBack for timer;

    /**
     * Number of handled ticks since the last start, which resets it.
     */
    private int count;

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Locks on the view itself, the same monitor the synchronized start and cancel use, so
            // a tick cannot interleave with them.
            synchronized (HomeworkTimeView.this) {
                // The flag also stops a message that was already being delivered when cancel ran.
                if (!mCancelled) {
                    count++;
                    resultTimingSeconds += mTimingIntervalSecond;
                    if (count % 5 == 0 && mCallBackListener != null) {
                        // Example: with a 1-second interval, the listener receives 5, 10, 15 and
                        // so on, measured from the starting value.
                        mCallBackListener.onTick(resultTimingSeconds); //每计时5次回调一次
                    }
                    timeTextView.setText(getMinuteAndSecond());
                    sendMessageDelayed(obtainMessage(MSG), mTimingIntervalSecond * 1000);
                }
            }
        }
    };

    public HomeworkTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.layout.stu_homework_time_layout, this);
        // timeTextView is looked up only at runtime; in the layout editor it stays null.
        if (!isInEditMode()) {
            timeTextView = findViewById(AppResources.id.tv_time);
        }
    }

    public int getResultTimingSeconds() {
        return resultTimingSeconds;
    }

    public void setBlueTheme() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), AppResources.BackgroundResources.iv_timer_bg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        timeTextView.setCompoundDrawables(drawable, null, null, null);
        timeTextView.setTextColor(Color.parseColor("#FF262729"));
    }

    /**
     * @return 形如 1'51 " 的时间字符串
     */
    private String getMinuteAndSecond() {
        // Example: 111 seconds gives 1 minute and 51 seconds, shown as 1'51 " ; 65 seconds gives
        // 1'05 " . Both minute branches produce the same text, and minutes get no padding.
        int seconds = resultTimingSeconds % 60;
        int minutes = resultTimingSeconds / 60;
        String strTime = "";

        if (minutes < 10) {
            strTime += minutes;
        } else {
            strTime = strTime + minutes;
        }
        strTime = strTime + "'";

        if (seconds < 10) {
            strTime = strTime + "0" + seconds + " \" ";
        } else {
            strTime = strTime + seconds + " \" ";
        }
        return strTime;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so queued messages do not keep firing for a detached view.
        cancel();
    }


    /**
     * Cancel the timer
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start timer and callback function
     *
     * @param timingSeconds    起始的已计时秒数
     * @param timingIntervalMs 计时的时间间隔（秒）
     * @param callback         计时回调
     */
    public final synchronized void start(int timingSeconds, int timingIntervalMs,
                                         CallBackListener callback) {
        this.mTimingIntervalSecond = timingIntervalMs;
        resultTimingSeconds = timingSeconds;
        mCallBackListener = callback;
        count = 0;
        mCancelled = false;
        mHandler.removeMessages(MSG);
        timeTextView.setText(getMinuteAndSecond());
        // The first tick arrives one interval after start; the starting value is shown immediately
        // by the line above.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), timingIntervalMs * 1000);
    }

    public interface CallBackListener {
        /**
         * @param resultTimingSeconds 累计计时秒数
         */
        void onTick(int resultTimingSeconds);
    }

}
