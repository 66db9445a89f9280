/*
 * Replaces a text range with a rounded coloured box that holds the same text in white at its own
 * size. getSize and draw both switch the shared Paint to textSize and measure the text plus
 * padding on both sides. They then restore the caller's settings, so the width reserved in the
 * line equals the width drawn.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角色块上的白色小字标签
 */
public class TagSpan extends ReplacementSpan {

    private final int bgColor;
    private final float textSize;
    private final float padding;
    private final float radius;

    public TagSpan(int bgColor, float textSize, float padding, float radius) {
        this.bgColor = bgColor;
        this.textSize = textSize;
        this.padding = padding;
        this.radius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The Paint comes from the text layout and goes on to draw other text, so its size is
        // saved here and put back after measuring.
        float old = paint.getTextSize();
        paint.setTextSize(textSize);
        int width = (int) (paint.measureText(text, start, end) + padding * 2);
        paint.setTextSize(old);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float old = paint.getTextSize();
        int oldColor = paint.getColor();
        paint.setTextSize(textSize);
        float width = paint.measureText(text, start, end) + padding * 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        // The box is centred on the middle of the line (top to bottom) and is exactly one text
        // height tall, whatever the surrounding font size.
        float centerY = (top + bottom) / 2f;
        RectF rect = new RectF(x, centerY - height / 2, x + width, centerY + height / 2);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // A baseline at centerY minus the mean of ascent and descent puts the vertical middle of
        // the glyphs on centerY, centring the text in the box.
        canvas.drawText(text, start, end, x + padding, centerY - (fm.ascent + fm.descent) / 2, paint);
        paint.setTextSize(old);
        paint.setColor(oldColor);
    }
}
