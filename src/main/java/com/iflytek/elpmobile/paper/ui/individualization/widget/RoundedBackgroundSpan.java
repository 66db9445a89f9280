/*
 * Draws its text on a rounded background of one colour, in another text colour (a small label in
 * front of a title), with its own corner radius, text size, padding and margins.
 */
package com.iflytek.elpmobile.paper.ui.individualization.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    /**
     * A value below zero means no radius was set, and draw then uses half the box height, which
     * gives a pill shape.
     */
    private float cornerRadius = -1;
    /**
     * A value below zero keeps the text size of the paint the text view passes in; only a positive
     * value replaces it.
     */
    private float textSize = -1;
    /**
     * Left and right padding start at 8 pixels and top and bottom at 0, so a label gets some room
     * beside its text even when setPadding is never called.
     */
    private int paddingLeft = 8, paddingTop, paddingRight = 8, paddingBottom;
    private int marginLeft, marginTop, marginRight, marginBottom;

    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    /**
     * Works on a copy so that the size and colour changes made in draw never leak into the paint
     * the text view reuses for the rest of the line.
     */
    private Paint labelPaint(Paint paint) {
        Paint p = new Paint(paint);
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Gives the width the label takes on the line: margins, padding and the measured text.
        // With no margins, padding 8 and 8, and a text width of 40.4, the result is round(56.4) =
        // 56.
        return Math.round(marginLeft + paddingLeft + labelPaint(paint).measureText(text, start, end)
                + paddingRight + marginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = labelPaint(paint);
        float width = p.measureText(text, start, end);
        Paint.FontMetrics fm = p.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float centerY = (top + bottom) / 2f;
        // The box is centred on the line and grows by the padding, but it is clamped to stay
        // inside the line minus its margins. For top 0, bottom 40, text height 20 and no padding,
        // centerY is 20 and the box runs from 10 to 30.
        float rectTop = Math.max(top + marginTop, centerY - textHeight / 2f - paddingTop);
        float rectBottom = Math.min(bottom - marginBottom, centerY + textHeight / 2f + paddingBottom);
        RectF rect = new RectF(x + marginLeft, rectTop, x + marginLeft + paddingLeft + width + paddingRight, rectBottom);
        // With the default radius and a box 20 high, the radius is 10, so the ends are fully
        // round.
        float radius = cornerRadius >= 0 ? cornerRadius : rect.height() / 2f;
        p.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setColor(textColor);
        // The baseline is moved so that the glyphs sit in the middle of the line. With ascent -16
        // and descent 4, it is 20 - (-6) = 26 for a centre of 20.
        canvas.drawText(text, start, end, rect.left + paddingLeft, centerY - (fm.ascent + fm.descent) / 2f, p);
    }
}
