/*
 * Restyles the text input child of a NumberPicker as it is added. Every addView overload lets the
 * parent add the child first and then calls updateView, so an EditText child gets the head title
 * colour and a 42-pixel text size.
 */
package com.iflytek.icola.lib_base.views.datetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.iflytek.app_student.AppResources;

public class MyNumberPicker extends NumberPicker {

	public MyNumberPicker(Context context) {
		super(context);
	}

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		updateView(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		updateView(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		updateView(child);
	}

	/**
	 * Public, so a caller can also restyle a child that is already there; views other than
	 * EditText are left untouched.
	 */
	public void updateView(View view) {
		// The size is set in raw pixels, so it does not scale with screen density or the user's
		// font setting.
		if (view instanceof EditText) {
			((EditText) view).setTextColor(getResources().getColor(AppResources.color.head_title_text_color));
			((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, 42);
		}
	}
}
