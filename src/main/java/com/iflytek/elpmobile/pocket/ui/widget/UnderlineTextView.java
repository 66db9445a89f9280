/*
 * A TextView that paints a solid bar along its bottom edge. The bar's color, which defaults to the
 * text color, and its height, which defaults to 1 px, come from XML attributes. setPadding
 * reserves extra bottom space equal to the bar height, and onDraw paints the bar after the text.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 文字下小横线
 */
public class UnderlineTextView extends TextView {

	/**
	 * Created once and reused by every draw; only its color is set, in onDraw.
	 */
	private final Paint paint = new Paint();
	private int underLineColor;
	private int underlineHeight = 0;

	public UnderlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, PocketResources.Styleable.UnderlineTextView);
		// The fallback color is the text's default color, so the bar matches the text when no
		// color attribute is given.
		int defaultColor = getTextColors().getDefaultColor();
		underLineColor = a.getColor(PocketResources.Styleable.UnderlineTextView_underline_color, defaultColor);
		underlineHeight = a.getDimensionPixelSize(PocketResources.Styleable.UnderlineTextView_underline_height, 1);
		a.recycle();
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public UnderlineTextView(Context context) {
		this(context, null);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Every padding set through this method gains underlineHeight extra pixels at the bottom
		// so the text sits above the bar. Example: bottom 4 with a 2 px bar becomes 6.
		super.setPadding(left, top, right, bottom + underlineHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(underLineColor);
		// Fills the bottom underlineHeight pixels across the full width. Example: height 40 with a
		// 2 px bar covers y from 38 to 40.
		canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
	}
}
