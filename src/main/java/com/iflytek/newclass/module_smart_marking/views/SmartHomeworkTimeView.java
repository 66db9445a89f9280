/*
 * Displays a running elapsed-time counter that advances by a fixed step. start sets the starting
 * seconds, the step and the listener, then schedules the first tick. Each tick on the handler adds
 * the step, redraws the text, notifies the listener on every fifth tick and schedules the next
 * tick. cancel sets the stopped flag and removes pending ticks, and it runs automatically when the
 * view leaves the window. start, cancel and the tick body all lock the view, so a tick cannot
 * interleave with a restart or a stop.
 */
package com.iflytek.newclass.module_smart_marking.views;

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

public class SmartHomeworkTimeView extends LinearLayout
{
    private TextView timeText;

    private int intervalSeconds;

    private int elapsedSeconds;

    private static final int MSG_TICK = 1;

    private boolean stopped = false;

    private int tickCount;

    private OnTickListener tickListener;

    public SmartHomeworkTimeView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(AppResources.layout.smart_homework_time_layout, this);
        if (!isInEditMode())
        {
            timeText = findViewById(AppResources.id.tv_time);
        }
    }

    public SmartHomeworkTimeView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.layout.smart_homework_time_layout, this);
        if (!isInEditMode())
        {
            timeText = findViewById(AppResources.id.tv_time);
        }
    }

    public int getElapsedSeconds()
    {
        return elapsedSeconds;
    }

    /**
     * 改变颜色
     */
    public void applyTimerStyle()
    {
        Drawable drawable = ContextCompat.getDrawable(getContext(), AppResources.BackgroundResources.iv_timer_bg);
        // setCompoundDrawables uses the drawable's current bounds, so they are set to its minimum
        // size here first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        timeText.setCompoundDrawables(drawable, null, null, null);
        timeText.setTextColor(Color.parseColor("#297fdf"));
    }

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            synchronized (SmartHomeworkTimeView.this)
            {

                // Also stops a tick that was already being handled when cancel ran, since
                // removeMessages cannot withdraw it.
                if (stopped == false)
                {
                    ++tickCount;
                    elapsedSeconds += intervalSeconds;

                    // Counted in ticks, not seconds: with a step of 2 the listener fires every 10
                    // seconds, first at 10 seconds past the starting value.
                    if (tickCount % 5 == 0 && tickListener != null)
                    {
                        tickListener.onTick(elapsedSeconds);
                    }

                    timeText.setText(formatTime());
                    // Each tick schedules the next, so the timer keeps running until cancel
                    // removes the pending message.
                    sendMessageDelayed(obtainMessage(MSG_TICK), intervalSeconds * 1000);
                }
            }
        }
    };

    /**
     * 返回时间字符串
     */
    private String formatTime()
    {
        int second = elapsedSeconds % 60;
        int minute = elapsedSeconds / 60;
        String minStr = (minute < 10) ? (minute + "") : (minute + "");
        // For 125 seconds this gives minute 2 and second 5, formatted with a leading zero as 2'05
        // followed by a quote mark.
        return second < 10 ? (minStr + "'0" + second + " \" ") : (minStr + "'" + second + " \" ");
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        cancel();
    }

    public final synchronized void cancel()
    {
        stopped = true;
        handler.removeMessages(MSG_TICK);
    }

    public final synchronized void start(int elapsedSeconds, int interval, OnTickListener listener)
    {
        this.intervalSeconds = interval;
        this.elapsedSeconds = elapsedSeconds;
        this.tickListener = listener;
        tickCount = 0;
        stopped = false;
        handler.removeMessages(MSG_TICK);
        timeText.setText(formatTime());
        // The first tick arrives one step after start; until then the text shows the starting
        // value.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), interval * 1000);
    }

    public interface OnTickListener
    {
        void onTick(int seconds);
    }
}
