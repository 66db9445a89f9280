/*
 * A flat bar filled to a percentage: the background colour across, the fill colour up to the
 * progress. A bar width, when set, fixes the bar's length in pixels whatever the view's width.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RectProgressBar extends View {

    /**
     * One paint serves both rectangles; its colour is set just before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int backgroundColor = Color.parseColor("#E8EAED");
    private int progressColor = Color.parseColor("#05C1AE");
    /**
     * -1 means no fixed width; any value of 0 or less keeps the width that was measured.
     */
    private int barWidth = -1;

    public RectProgressBar(Context context) {
        super(context);
    }

    public RectProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Progress is clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setColors(int backgroundColor, int progressColor) {
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
        invalidate();
    }

    public void setBarWidth(int width) {
        barWidth = width;
        // A new length changes the view's size, so a layout pass is requested, not only a redraw.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (barWidth > 0) {
            // Only the width is replaced; the height stays as the parent measured it.
            setMeasuredDimension(barWidth, getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        // The background spans the whole bar and is drawn first, so the fill covers its left part.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(progressColor);
        // Float division keeps part pixels: a width of 300 at progress 37 fills 111 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
