/*
 * Draws a centred row of count dots with the one at position highlighted. The dots come from the
 * on and off drawables when both are set. Otherwise they are circles painted in onColor and
 * offColor, with off circles inset. onSizeChanged computes dot size and the left start; setCount
 * re-runs it with the current size, and onDraw steps right from there.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.app_student.AppResources;

/**
 * Indicator
 */

public class Indicator extends View {
	private static final int DEFAULT_ON_COLOR = 0xffffffff;
	private static final int DEFAULT_OFF_COLOR = 0xff666666;
	private static final int DEFAULT_COUNT = 1;
	private static final float DEFAULT_SPACE = 4;
	/**
	 * A full 360-degree arc, reused for every dot by moving its bounds and paint colour.
	 */
	ShapeDrawable dot = new ShapeDrawable(new ArcShape(0, 360));
	private Drawable onDrawable;
	private Drawable offDrawable;
	private int position = 0;
	private int count = DEFAULT_COUNT;
	private int onColor;
	private int offColor;
	private float space = DEFAULT_SPACE;
	private float dotSize;
	private float startX;
	private float startY;

	/**
	 * Only the code-created view gets the default colours; the attribute constructor reads them
	 * from XML, with the same defaults.
	 */
	public Indicator(Context context) {
		super(context);

		onColor = DEFAULT_ON_COLOR;
		offColor = DEFAULT_OFF_COLOR;
	}

	public Indicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Indicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.Stu_Indicator, defStyle, 0);
		position = typedArray.getInteger(AppResources.styleable.Stu_Indicator_stu_position, 0);
		count = typedArray.getInteger(AppResources.styleable.Stu_Indicator_stu_count, DEFAULT_COUNT);
		space = typedArray.getDimension(AppResources.styleable.Stu_Indicator_stu_space, DEFAULT_SPACE);
		onDrawable = typedArray.getDrawable(AppResources.styleable.Stu_Indicator_stu_on);
		offDrawable = typedArray.getDrawable(AppResources.styleable.Stu_Indicator_stu_off);
		if (null != onDrawable) {
			onDrawable.setBounds(0, 0, onDrawable.getIntrinsicWidth(), onDrawable.getIntrinsicHeight());
		}
		if (null != offDrawable) {
			offDrawable.setBounds(0, 0, offDrawable.getIntrinsicWidth(), offDrawable.getIntrinsicHeight());
		}
		onColor = typedArray.getInteger(AppResources.styleable.Stu_Indicator_stu_onColor, DEFAULT_ON_COLOR);
		offColor = typedArray.getInteger(AppResources.styleable.Stu_Indicator_stu_offColor, DEFAULT_OFF_COLOR);
		typedArray.recycle();
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Out-of-range positions are ignored rather than clamped, so the highlight stays where it was.
	 */
	public void setPosition(int position) {
		if (position >= count || position < 0) {
			return;
		}
		this.position = position;
		invalidate();
	}

	public int getCount() {
		return count;
	}

	/**
	 * A negative count falls back to 1. If the highlight falls past the new end it moves to the
	 * last dot, which is -1 with a count of 0, so nothing is highlighted.
	 */
	public void setCount(int count) {
		this.count = count < 0 ? DEFAULT_COUNT : count;
		if (position >= this.count) {
			position = this.count - 1;
		}
		int width = getWidth();
		int height = getHeight();
		// Called directly because a count change moves the centred start without a size change
		// triggering it.
		onSizeChanged(width, height, width, height);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With both drawables, dot size follows the on drawable's height. Otherwise a dot fills
		// the smaller side less the vertical padding; for example, a 100 by 30 view with 5 px
		// padding top and bottom gives 20 px dots.
		int min = Math.min(w, h);
		int vertical = getPaddingTop() + getPaddingBottom();
		if (null != onDrawable && null != offDrawable) {
			dotSize = onDrawable.getIntrinsicHeight();
		} else {
			dotSize = min - vertical;
		}
		// Centres the row of count cells, each dotSize plus space wide. For example, width 100, 3
		// dots of 20 and space 4 gives (100 − 72) / 2 + 2 = 16, so the dots start at 16, 40 and
		// 64.
		startX = (w - count * (dotSize + space)) / 2 + space / 2;
		startY = getPaddingTop();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x = (int) startX;
		int y = (int) startY;
		int s = (int) dotSize;
		// Off circles shrink by a tenth of the size on each side; for example, 20 px dots give a 2
		// px inset and a 16 px off circle.
		int p = s / 10;
		if (null != onDrawable && null != offDrawable) {
			for (int i = 0; i < count; i++) {
				Drawable drawable = i == position ? onDrawable : offDrawable;
				canvas.save();
				canvas.translate(x, y);
				drawable.draw(canvas);
				canvas.restore();
				x += (s + space);
			}
			return;
		}
		for (int i = 0; i < count; i++) {
			if (i == position) {
				dot.setBounds(x, y, x + s, y + s);
				dot.getPaint().setColor(onColor);
			} else {
				dot.setBounds(x + p, y + p, x + s - p, y + s - p);
				dot.getPaint().setColor(offColor);
			}
			dot.draw(canvas);
			x += (s + space);
		}
	}
}
