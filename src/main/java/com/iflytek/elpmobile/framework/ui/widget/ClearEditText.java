/*
 * Text input that shows a delete icon on its right only while it is focused and holds text.
 * Tapping that icon empties the field and calls the OnClearListener. The focus listener and the
 * text watcher both drive setIconState, and they share the focused flag so that text changes made
 * while unfocused never show the icon. onTouchEvent works out whether a released touch landed on
 * the icon.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.iflytek.elpmobile.framework.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher,
		View.OnFocusChangeListener {
	private Drawable clearDrawable;
	private OnClearListener listener;
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnClearListener(OnClearListener l) {
		this.listener = l;
	}

	private void init() {
		clearDrawable = getResources().getDrawable(
				R.drawable.icon_input_del);
		int iconWidth = getResources().getDimensionPixelSize(
				R.dimen.px35);
		// Bounds are required because setCompoundDrawables draws nothing for a drawable without
		// them.
		clearDrawable.setBounds(0, 0, iconWidth, iconWidth);
		// Hidden at start, until the view gains focus with text in it.
		setIconState(false);
		this.setOnFocusChangeListener(this);
		this.addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// Touch released over the clear icon on the right
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					// If the view is focused, this setText triggers onTextChanged with empty text,
					// which hides the icon.
					setText("");
					if (listener != null) {
						listener.onClear();
					}
				}
			}
		}
		// The event always goes on to the superclass, so normal cursor and focus handling still
		// happens after a clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.focused = hasFocus;
		// Regaining focus shows the icon only when text is present, and losing focus always hides
		// it.
		if (hasFocus) {
			boolean show = getText().length() > 0;
			setIconState(show);
		} else {
			setIconState(false);
		}
	}

	protected void setIconState(boolean showIcon) {
		Drawable img = showIcon ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], img, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!focused) {
			return;
		}
		// A null CharSequence would throw here; the watcher is given the current text.
		setIconState(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void shake() {
		Animation animation = createShakeAnimation(5);
		setAnimation(animation);
	}

	public static Animation createShakeAnimation(int shakes) {
		// The same shake as CheckEditText: a sine swing of ±10 px along x, with 5 cycles over 1000
		// ms.
		TranslateAnimation translateAnim = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 10,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		CycleInterpolator cycle = new CycleInterpolator(shakes);
		translateAnim.setInterpolator(cycle);
		translateAnim.setDuration(1000);
		return translateAnim;
	}

	public interface OnClearListener {
		public abstract void onClear();
	}
}
