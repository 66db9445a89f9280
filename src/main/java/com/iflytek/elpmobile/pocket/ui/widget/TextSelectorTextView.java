/*
 * A TextView that shows one of two texts depending on its selected state. The texts come from the
 * normalText and selectText XML attributes, or from setSelectorText. Both setSelectorText and the
 * setSelected override choose the text from isSelected(), so the shown text always matches the
 * current state.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 选择后，改变文本 TextView
 */
public class TextSelectorTextView extends TextView {

	/**
	 * Shown while not selected; stays null when the attribute is missing, which clears the text.
	 */
	private CharSequence mNormalText;
	private CharSequence mSelectorText;

	public TextSelectorTextView(Context context) {
		this(context, null);
	}

	public TextSelectorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, PocketResources.Styleable.TextSelectorTextView);
		mNormalText = a.getText(PocketResources.Styleable.TextSelectorTextView_normalText);
		mSelectorText = a.getText(PocketResources.Styleable.TextSelectorTextView_selectText);
		// Applies the XML texts at once, so the view starts with the text for its inflated
		// selected state.
		setSelectorText(mNormalText, mSelectorText);
		a.recycle();
	}

	public void setSelectorText(int normalId, int selectorId) {
		// Resolves both string resource ids, then uses the CharSequence overload.
		setSelectorText(getResources().getString(normalId), getResources().getString(selectorId));
	}

	public void setSelectorText(CharSequence normalText, CharSequence selectorText) {
		mNormalText = normalText;
		mSelectorText = selectorText;
		// Changing the texts updates what is shown right away, without the caller toggling
		// selection.
		if (isSelected()) {
			setText(mSelectorText);
		} else {
			setText(mNormalText);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// The super call runs first, so isSelected() below already reports the new state.
		super.setSelected(selected);
		if (isSelected()) {
			setText(mSelectorText);
		} else {
			setText(mNormalText);
		}
	}
}
