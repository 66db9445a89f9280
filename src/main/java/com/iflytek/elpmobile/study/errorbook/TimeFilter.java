/*
 * Fragment that lets the user pick a begin date and an end date, then hands the range to a
 * DateRangeListener as epoch milliseconds plus a display string. On the first view creation it
 * binds the three buttons, fills in a default range ending today, and builds one date picker per
 * button. The picker callbacks update the year, month and day fields and the millisecond bounds;
 * begin is snapped to 00:00:00 and end to 23:59:59. Tapping finish checks that begin is before end
 * and then calls the listener.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.study.errorbook.widget.timePicker.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFilter extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the current time set in initDates, and later serves as the upper bound of both
     * pickers' range.
     */
    private Calendar calendar;  // 日期变量计算对象

    // 开始结束时间年、月、日数字
    private int beginYear;
    private int beginMonth;
    private int beginDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    private Button beginButton;
    private Button endButton;

    private Calendar beginCalendar; // 开始日期对象
    private Calendar endCalendar;   // 结束日期对象
    private TimePickerDialog beginPicker;   // 开始时间选择器
    private TimePickerDialog endPicker; // 结束时间选择器
    private DateRangeListener rangeListener;
    /**
     * Bounds reported by submit. initDates and the picker callbacks keep them in step with the
     * date fields.
     */
    private long beginMillis;
    private long endMillis;
    private View rootView;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused. The steps run in this order because initDates fills
        // in the buttons and the calendar that initPickers uses as its range end.
        if (rootView == null){
            rootView = inflater.inflate(AppResources.Layout.time_filter_layout, container, false);
            bindViews();
            initDates();
            initPickers();
        }
        // A reused view may still be attached to its old container. Adding a view that already has
        // a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    private void bindViews(){
        Button finishButton = (Button) rootView.findViewById(AppResources.Id.button_finish);
        beginButton = (Button) rootView.findViewById(AppResources.Id.button_begin);
        endButton = (Button) rootView.findViewById(AppResources.Id.button_end);

        beginButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * Sets the default range. End is today; begin is the first day of the month 3 months back for
     * VIP users and 6 months back otherwise. Months are zero-based Calendar values.
     */
    private void initDates(){
        boolean isVip = UserConfig.getInstance().getVipInfo().isVIP();
        int MONTHS = 3;
        if (!isVip){
            MONTHS = 6;
        }
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(AppInfo.getCurrTime()));
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DATE);
        // Worked example: today in March (endMonth 2) with MONTHS 6 gives temp -4. So beginYear is
        // last year and beginMonth is 8, shown as 09 after adding 1.
        int temp = endMonth - MONTHS;
        if (temp < 0){
            beginYear = endYear -1;
            beginMonth = 12 + temp;
        } else {
            beginYear = endYear;
            beginMonth = endMonth - MONTHS;
        }
        beginDay = 1;
        beginButton.setText(beginYear + "年" + twoDigits(beginMonth+1) + "月" + twoDigits(beginDay) + "日");
        endButton.setText(endYear + "年" + twoDigits(endMonth+1) + "月" + twoDigits(endDay) + "日");
        beginCalendar = Calendar.getInstance();
        // Begin starts at midnight and end at 23:59:59, so the range covers both whole days.
        beginCalendar.set(beginYear, beginMonth, beginDay, 0, 0, 0);
        beginMillis = beginCalendar.getTime().getTime();
        endCalendar = Calendar.getInstance();
        endCalendar.set(endYear, endMonth, endDay, 23, 59, 59);
        endMillis = endCalendar.getTime().getTime();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.button_finish){
            submit();
        } else if (id == AppResources.Id.button_begin){
            // Resets the calendar to the stored fields so the picker opens on the current begin
            // date.
            beginCalendar.set(beginYear, beginMonth, beginDay, 0, 0, 0);
            beginPicker.setDate(beginCalendar);
            beginPicker.show(v);
        } else if (id == AppResources.Id.button_end){
            // This three-argument set leaves the time fields as initDates set them, at 23:59:59.
            endCalendar.set(endYear, endMonth, endDay);
            endPicker.setDate(endCalendar);
            endPicker.show(v);
        }
    }

    private void initPickers(){

        //起始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is 1 September 2014, the earliest date either
        // picker allows.
        startDate.set(2014, 8, 1);

        // Picker for the begin date. Its callback gets the view that onClick passed to show, which
        // is the begin button, hence the cast to Button.
        beginPicker = new TimePickerDialog.TimePickerBuilder(getActivity(), new TimePickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ((Button) v).setText(formatDate(date));
                // Snaps the time to 00:00:00 so beginMillis is the start of the chosen day.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                beginYear = calendar.get(Calendar.YEAR);
                beginMonth = calendar.get(Calendar.MONTH);
                beginDay = calendar.get(Calendar.DATE);
                beginMillis = calendar.getTime().getTime();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setCyclic(false)
                .setTextColor(-12303292)
                .setTextSize(21)
                .setRangeDate(startDate, calendar)//起始终止年月日设定
                .setDecorView((ViewGroup) null)
                .build();

        endPicker = new TimePickerDialog.TimePickerBuilder(getActivity(), new TimePickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ((Button) v).setText(formatDate(date));
                // Snaps the time to 23:59:59, so picking the same day for both ends still gives
                // begin before end.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endYear = calendar.get(Calendar.YEAR);
                endMonth = calendar.get(Calendar.MONTH);
                endDay = calendar.get(Calendar.DATE);
                endMillis = calendar.getTime().getTime();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setCyclic(false)
                .setTextColor(-12303292)
                .setTextSize(21)
                .setRangeDate(startDate, calendar)//起始终止年月日设定
                .setDecorView((ViewGroup) null)
                .build();
    }

    private String formatDate(Date date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(date);
    }

    /**
     * Rejects an equal or reversed range with a toast and does not call the listener. For example,
     * begin 1 Jan 00:00:00 and end 1 Jan 23:59:59 passes.
     */
    private void submit(){
        if (beginMillis >= endMillis){
            Toast.makeText(getActivity(), "结束时间须晚于开始时间，请重新选择", Toast.LENGTH_SHORT).show();
            return;
        }
        if (rangeListener != null){
            // The display string joins the two button texts with a hyphen.
            rangeListener.onRangeSelected(beginMillis, endMillis, beginButton.getText()+"-"+endButton.getText());
        }
    }

    public void setRangeListener(DateRangeListener rangeListener){
        this.rangeListener = rangeListener;
    }

    /**
     * Pads single digits: 3 becomes "03", while 12 stays "12".
     */
    private String twoDigits(int value){
        return value < 10 ? "0" + value: "" +value;
    }

    public interface DateRangeListener{
        void onRangeSelected(long beginTime, long endTime, String rangeString);
    }
}
