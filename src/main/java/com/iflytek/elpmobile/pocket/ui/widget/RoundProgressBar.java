/*
 * Draws a full grey ring and, over it, a teal arc whose sweep is the progress share of 360
 * degrees, starting at startAngle (-90, the top, by default). The setters store or clamp their
 * value and call invalidate so onDraw repaints.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色底环上画出进度弧，进度0到100
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int startAngle = -90;
    private float ringWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is 4dp thick, converted to pixels with the screen density.
        ringWidth = 4 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setSartAngle(int angle) {
        startAngle = angle;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringWidth / 2;
        // Inset by half the stroke width; the stroke is centred on the oval edge, so this keeps it
        // inside the view bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.parseColor("#d8d8d8"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#06c1ae"));
        // Sweep is 360*progress/100 degrees clockwise from startAngle; e.g. progress 25 gives a
        // 90-degree arc.
        canvas.drawArc(oval, startAngle, 360f * progress / 100, false, paint);
    }
}
