/*
 * A RoundedImageView whose height always follows its measured width times a ratio, 1.0 by default,
 * which makes it square. The ratio can come from the ratio XML attribute or from
 * setWidthAndHeightRatio. onMeasure applies it after the parent measure.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;

/**
 * 正方形 图片
 */
public class SquareRoundedImageView extends RoundedImageView {

	/**
	 * Height divided by width; 1.0 gives a square and 0.5 a box half as tall as it is wide.
	 */
	private float widthAndHeightRatio = 1.0f;

	public SquareRoundedImageView(Context context) {
		this(context, null);
	}

	public SquareRoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, PocketResources.Styleable.SquareRoundedImageView, defStyle, 0);
		float ratio = a.getFloat(PocketResources.Styleable.SquareRoundedImageView_ratio, 1.0f);
		setWidthAndHeightRatio(ratio);
		// The TypedArray is recycled once the ratio has been read, because the array is a shared
		// resource.
		a.recycle();
	}

	public void setWidthAndHeightRatio(float ratio) {
		// Only stored; the new ratio applies on the next measure pass.
		widthAndHeightRatio = ratio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// The height spec is ignored and the height comes from the width spec's size alone.
		// Example: width 300 px with ratio 0.75 gives height (int)225.0 = 225 px.
		setMeasuredDimension(width, (int) (width * widthAndHeightRatio));
	}
}
