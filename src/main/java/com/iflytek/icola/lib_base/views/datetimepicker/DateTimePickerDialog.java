/*
 * Shows a bottom-anchored dialog that hosts a DateTimePicker and reports the chosen moment as
 * epoch milliseconds. The picker's change callback copies each edit into mDate with seconds
 * zeroed. The sure button passes mDate to the listener before dismissing, and cancel only
 * dismisses. The whole layout is built in the constructor, while onCreate only sets the window
 * animation, the bottom gravity and full width.
 */
package com.iflytek.icola.lib_base.views.datetimepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.app_student.AppResources;

import java.util.Calendar;

public class DateTimePickerDialog extends Dialog implements View.OnClickListener {

	private DateTimePicker mDateTimePicker;
	/**
	 * Holds the value to report; it starts from the given date, or from now, and the picker
	 * callback updates it.
	 */
	private Calendar       mDate;
	private OnDateTimeSetListener mOnDateTimeSetListener;

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(long selectTime);
	}

	public DateTimePickerDialog(Context context, long date, boolean isLaterThanCurr) {
		super(context, AppResources.Style.transparentFrameWindowStyle);
		mDate = Calendar.getInstance();
		mDateTimePicker = new DateTimePicker(context, date, isLaterThanCurr);
		setContentView(AppResources.layout.dialog_time_picker);
		findViewById(AppResources.id.cancel).setOnClickListener(this);
		findViewById(AppResources.id.sure).setOnClickListener(this);
		((ViewGroup) findViewById(AppResources.id.time_parent)).addView(mDateTimePicker);
		mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
			@Override
			public void onDateTimeChanged(DateTimePicker view, int year, int month, int day, int hour, int minute) {
				mDate.set(Calendar.YEAR, year);
				mDate.set(Calendar.MONTH, month);
				mDate.set(Calendar.DAY_OF_MONTH, day);
				mDate.set(Calendar.HOUR_OF_DAY, hour);
				mDate.set(Calendar.MINUTE, minute);
				mDate.set(Calendar.SECOND, 0);
			}

			@Override
			public void onDateBeforeCurr() {

			}
		});

		// Compares whole seconds, so a date within the current second is kept; e.g. with
		// isLaterThanCurr true and a date one minute in the past, mDate starts at the current time
		// instead.
		if(isLaterThanCurr && date / 1000 < System.currentTimeMillis() / 1000) {
			mDate.setTimeInMillis(System.currentTimeMillis());
		} else {
			mDate.setTimeInMillis(date);
		}
	}

	/**
	 * Allows past dates, so mDate always starts from the given value.
	 */
	public DateTimePickerDialog(Context context, long date) {
		this(context, date, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setWindowAnimations(AppResources.Style.bottom_dialog_style);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == AppResources.id.cancel) {
			dismiss();

		} else if (id == AppResources.id.sure) {
			if (mOnDateTimeSetListener != null) {
				// Seconds are zeroed only after the picker has reported a change; before that
				// mDate holds the initial value as it was set.
				mOnDateTimeSetListener.OnDateTimeSet(mDate.getTimeInMillis());
			}
			dismiss();

		}
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener mOnDateTimeSetListener) {
		this.mOnDateTimeSetListener = mOnDateTimeSetListener;
	}
}
