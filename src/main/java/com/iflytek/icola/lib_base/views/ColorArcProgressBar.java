/*
 * Draws a progress gauge as a 270-degree arc with a gap at the bottom: a full track arc in one
 * colour, with a second arc over it whose length follows a value clamped to 0–100. The constructor
 * sets up both paints, setProgressWidth sets the stroke width of both, and setCurrentValues stores
 * the value. Each setter calls invalidate, and onDraw reads the stored state to redraw.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度条：当前值为 0 到 100
 */
public class ColorArcProgressBar extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 goes
     * from lower left, over the top, to lower right.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    /**
     * Both paints are strokes with round caps and the same width.
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float currentValues;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(Color.parseColor("#E6ECF3"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#00B4FF"));
        setProgressWidth(8);
    }

    public void setProgressWidth(int width) {
        backgroundPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCurrentValues(float values) {
        // The value is clamped, so 150 becomes 100 and -5 becomes 0.
        currentValues = Math.max(0, Math.min(100, values));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = progressPaint.getStrokeWidth();
        // The stroke is centred on the arc's path, so an inset of the full stroke width keeps the
        // stroke and its round caps inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE, false, backgroundPaint);
        // The sweep scales with the value: 50 gives 270 * 50 / 100 = 135 degrees, which ends
        // straight up at 270.
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE * currentValues / 100, false, progressPaint);
    }
}
