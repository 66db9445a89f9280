/*
 * Builds a date picker from three NumberPickers for year, month and day, configured entirely by
 * TimePickerBuilder. The constructor inflates the picker into the base overlay, applies the
 * builder's visibility, wrap, color and size settings, and starts at the end date or today.
 * Whenever a wheel moves, updateRanges narrows the month and day ranges to the builder's start and
 * end dates and to the real month length. Submit turns the three values into a Date and passes it,
 * with the view last given to show(View), to the listener; both buttons close the dialog.
 */
package com.iflytek.elpmobile.study.errorbook.widget.timePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.study.errorbook.widget.timePicker.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日选择器，由 TimePickerBuilder 配置，确定后把选中日期和触发的 View 交给 TimeSelectListener
 */
public class TimePickerDialog extends BasePickerView implements View.OnClickListener {

    /**
     * v is the view last passed to show(View).
     */
    public interface TimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final TimePickerBuilder builder;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    /**
     * Order matters: initViews must run first because it creates contentContainer and rootView.
     * setOutSideCancelable, the inflate and every findViewById below depend on those views.
     */
    private TimePickerDialog(TimePickerBuilder builder) {
        super(builder.context);
        this.builder = builder;
        initViews(0);
        init();
        initEvents();
        setOutSideCancelable(true);
        View picker = LayoutInflater.from(builder.context).inflate(AppResources.Layout.pickerview_time, contentContainer, false);
        contentContainer.addView(picker);
        yearPicker = (NumberPicker) findViewById(AppResources.Id.year);
        monthPicker = (NumberPicker) findViewById(AppResources.Id.month);
        dayPicker = (NumberPicker) findViewById(AppResources.Id.day);
        NumberPicker[] pickers = {yearPicker, monthPicker, dayPicker};
        // Only the first three entries of builder.type are read, one per wheel.
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            pickers[i].setWrapSelectorWheel(builder.cyclic);
            if (builder.textColor != 0) {
                pickers[i].setTextColor(builder.textColor);
            }
            if (builder.textSize > 0) {
                // textSize is multiplied by scaledDensity; for example, 18 at a scaledDensity of
                // 3.0 gives 54.
                pickers[i].setTextSize(builder.textSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
            }
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Any wheel change recomputes the dependent ranges, so a year change can clamp
                    // the month and a month change can clamp the day.
                    updateRanges();
                }
            });
        }
        ((TextView) findViewById(AppResources.Id.btnSubmit)).setOnClickListener(this);
        ((TextView) findViewById(AppResources.Id.btnCancel)).setOnClickListener(this);
        // Starts on the end date when one is set, otherwise on today.
        setDate(builder.endDate != null ? builder.endDate : Calendar.getInstance());
    }

    /**
     * Sets year, month and day in that order, recomputing ranges between steps so each value lands
     * inside bounds that already fit the values before it. With no start or end, the year range
     * falls back to 1970 through 2100. Calendar months are zero-based while the month wheel shows
     * 1 to 12, hence the +1.
     */
    public void setDate(Calendar date) {
        Calendar start = builder.startDate;
        Calendar end = builder.endDate;
        yearPicker.setMinValue(start != null ? start.get(Calendar.YEAR) : 1970);
        yearPicker.setMaxValue(end != null ? end.get(Calendar.YEAR) : 2100);
        yearPicker.setValue(date.get(Calendar.YEAR));
        // Month bounds depend on the year just set, so they must be fixed before the month is
        // applied.
        updateRanges();
        monthPicker.setValue(date.get(Calendar.MONTH) + 1);
        updateRanges();
        dayPicker.setValue(date.get(Calendar.DATE));
    }

    /** 按起止日期限制月和日的范围 */
    private void updateRanges() {
        Calendar start = builder.startDate;
        Calendar end = builder.endDate;
        int year = yearPicker.getValue();
        // Example: with start 2019-03-15 and end 2020-06-10, months run 3 to 12 in 2019 and 1 to 6
        // in 2020.
        int minMonth = start != null && year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = end != null && year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);
        // This is read after the bounds are set, and NumberPicker clamps its value to new bounds,
        // so it is the month already fitted to the range.
        int month = monthPicker.getValue();
        Calendar c = Calendar.getInstance();
        // Day 1 is set explicitly so the probe calendar cannot roll into the next month, as it
        // would with day 31 in a 30-day month.
        c.set(year, month - 1, 1);
        int minDay = start != null && year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DATE) : 1;
        // Example: with the same range, June 2020 allows days 1 to 10, March 2019 allows 15 to 31,
        // and February 2020 allows 1 to 29 via getActualMaximum.
        int maxDay = end != null && year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DATE) : c.getActualMaximum(Calendar.DATE);
        dayPicker.setMinValue(minDay);
        dayPicker.setMaxValue(maxDay);
    }

    @Override
    public void onClick(View v) {
        // Cancel, and submit without a listener, only close the dialog.
        if (v.getId() == AppResources.Id.btnSubmit && builder.listener != null) {
            Calendar c = Calendar.getInstance();
            // Only year, month and day are set; hour, minute and second stay those of the moment
            // of the click.
            c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
            builder.listener.onTimeSelect(c.getTime(), clickView);
        }
        dismiss();
    }

    public static class TimePickerBuilder {
        private final Context context;
        private final TimeSelectListener listener;
        /**
         * Six flags, for year through second; the default shows the three date wheels.
         */
        private boolean[] type = {true, true, true, false, false, false};
        private boolean cyclic;
        /**
         * 0 keeps the picker's own text color.
         */
        private int textColor;
        /**
         * 0 or less keeps the default text size.
         */
        private int textSize;
        /**
         * Either bound may be null, which leaves that side of the range open.
         */
        private Calendar startDate;
        private Calendar endDate;

        public TimePickerBuilder(Context context, TimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public TimePickerBuilder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public TimePickerBuilder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public TimePickerBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TimePickerBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerBuilder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerDialog build() {
            return new TimePickerDialog(this);
        }
    }
}
