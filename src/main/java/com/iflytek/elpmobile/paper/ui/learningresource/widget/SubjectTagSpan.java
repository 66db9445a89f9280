/*
 * Draws its text (a subject's first character) as a small tag: outlined in the tag colour, of a
 * fixed width, with a gap after it.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Reserves room for the tag in getSize and paints it in draw. Both take the wider of the fixed
 * width and the measured text, so the outline matches the space reserved. The font metrics are
 * left untouched, so the line height stays that of the surrounding text.
 */
public class SubjectTagSpan extends ReplacementSpan {

    private final int color;
    private final int width;
    private final int padding;
    private final int rightMargin;

    public SubjectTagSpan(int color, int width, int padding, int rightMargin) {
        this.color = color;
        this.width = width;
        this.padding = padding;
        this.rightMargin = rightMargin;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Worked example: width 30, text 14 px, padding 4, margin 6 gives max(30, 14) + 8 + 6 = 44
        // px. The trailing 6 px stay blank because draw outlines only the first 38 px.
        return Math.max(width, Math.round(paint.measureText(text, start, end))) + padding * 2 + rightMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The Paint is shared with the rest of the text. Colour and style are saved here and
        // restored at the end; otherwise the following text would draw in the tag colour as an
        // outline.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        // This is the same sum as getSize, minus the right margin and without rounding. The margin
        // is therefore left outside the outline.
        float tagWidth = Math.max(width, paint.measureText(text, start, end)) + padding * 2;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // The outline spans the full line height from top to bottom, with a 4 px corner radius.
        canvas.drawRoundRect(new RectF(x, top, x + tagWidth, bottom), 4, 4, paint);
        paint.setStyle(Paint.Style.FILL);
        float textWidth = paint.measureText(text, start, end);
        // Centres the text horizontally in the tag and draws it on the line's baseline y.
        canvas.drawText(text, start, end, x + (tagWidth - textWidth) / 2, y, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
