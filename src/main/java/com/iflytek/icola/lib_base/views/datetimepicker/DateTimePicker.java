/*
 * Date and time wheels: a day wheel (a week either side of the start date, shown as "MM月dd日
 * 星期X"), an hour wheel and a minute wheel. Each turn reports the chosen date and time; when only
 * later times are allowed, a choice before now is turned back to now and reported as such.
 */
package com.iflytek.icola.lib_base.views.datetimepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker extends LinearLayout {

    /**
     * The day wheel has 2 * 7 + 1 = 15 entries, and index 7 is the start day.
     */
    private static final int DAYS_SPAN = 7;

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker view, int year, int month, int day, int hour, int minute);

        /**
         * On a reset this is called before onDateTimeChanged, which then reports the reset time.
         */
        void onDateBeforeCurr();
    }

    private final MyNumberPicker mDayPicker;
    private final MyNumberPicker mHourPicker;
    private final MyNumberPicker mMinutePicker;
    /**
     * Holds the chosen moment, rebuilt from the three wheels on every change. Seconds and
     * milliseconds come from the start time.
     */
    private final Calendar mDate = Calendar.getInstance();
    /**
     * Equals the start time minus seven days, with the same time of day; it is the date at day
     * index 0.
     */
    private final Calendar mFirstDay = Calendar.getInstance();
    /**
     * When true, a moment earlier than the current time is never kept.
     */
    private final boolean mIsLaterThanCurr;
    private OnDateTimeChangedListener mListener;

    public DateTimePicker(Context context, long date, boolean isLaterThanCurr) {
        super(context);
        mIsLaterThanCurr = isLaterThanCurr;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // With the flag set, a start date in the past is raised to the current time.
        long start = isLaterThanCurr ? Math.max(date, System.currentTimeMillis()) : date;
        mDate.setTimeInMillis(start);
        mFirstDay.setTimeInMillis(start);
        mFirstDay.add(Calendar.DAY_OF_YEAR, -DAYS_SPAN);

        mDayPicker = new MyNumberPicker(context);
        String[] days = new String[DAYS_SPAN * 2 + 1];
        // Locale.CHINA gives Chinese month and day suffixes and a short Chinese weekday name.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
        Calendar day = (Calendar) mFirstDay.clone();
        for (int i = 0; i < days.length; i++) {
            days[i] = format.format(day.getTime());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        mDayPicker.setMinValue(0);
        mDayPicker.setMaxValue(days.length - 1);
        mDayPicker.setDisplayedValues(days);
        // The middle index points at the start day.
        mDayPicker.setValue(DAYS_SPAN);
        mHourPicker = wheel(context, 23, mDate.get(Calendar.HOUR_OF_DAY));
        mMinutePicker = wheel(context, 59, mDate.get(Calendar.MINUTE));

        // With weights 2:1:1, the day wheel gets half of the width.
        addView(mDayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        addView(mHourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mMinutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelChanged();
            }
        };
        mDayPicker.setOnValueChangedListener(onChange);
        mHourPicker.setOnValueChangedListener(onChange);
        mMinutePicker.setOnValueChangedListener(onChange);
    }

    /**
     * Builds a wheel from 0 to max that shows two digits, so 7 shows as "07".
     */
    private static MyNumberPicker wheel(Context context, int max, int value) {
        MyNumberPicker picker = new MyNumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return String.format(Locale.CHINA, "%02d", v);
            }
        });
        return picker;
    }

    /**
     * For example, day index 7, hour 9 and minute 5 give the start date at 09:05.
     */
    private void onWheelChanged() {
        mDate.setTimeInMillis(mFirstDay.getTimeInMillis());
        mDate.add(Calendar.DAY_OF_YEAR, mDayPicker.getValue());
        mDate.set(Calendar.HOUR_OF_DAY, mHourPicker.getValue());
        mDate.set(Calendar.MINUTE, mMinutePicker.getValue());
        if (mIsLaterThanCurr && mDate.getTimeInMillis() < System.currentTimeMillis()) {
            Calendar now = Calendar.getInstance();
            mDate.setTimeInMillis(now.getTimeInMillis());
            // Counts whole days between the two midnights to find the wheel index for today.
            int dayIndex = (int) ((startOfDay(now) - startOfDay(mFirstDay)) / (24L * 3600 * 1000));
            // The index is clamped to 0..14, because the current date may fall outside the span of
            // the wheel.
            mDayPicker.setValue(Math.max(0, Math.min(mDayPicker.getMaxValue(), dayIndex)));
            mHourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
            mMinutePicker.setValue(now.get(Calendar.MINUTE));
            if (mListener != null) {
                mListener.onDateBeforeCurr();
            }
        }
        if (mListener != null) {
            // Calendar.MONTH is zero-based, so January is reported as 0.
            mListener.onDateTimeChanged(this, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH),
                    mDate.get(Calendar.DAY_OF_MONTH), mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE));
        }
    }

    /**
     * Works on a clone so the caller's calendar is not changed; the result is midnight in the
     * calendar's own time zone.
     */
    private static long startOfDay(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTimeInMillis();
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        mListener = listener;
    }
}
