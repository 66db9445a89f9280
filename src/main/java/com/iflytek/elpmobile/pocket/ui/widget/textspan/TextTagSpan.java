/*
 * Replaces a range of text with a tag: a background drawable of fixed height with the text drawn
 * centered inside it, at its own size and color. getSize reserves width for the margins, the
 * padding on both sides and the text, and draw paints into that space. Both measure the text
 * through textWidth, so they agree. The setters return the span for chaining.
 */
package com.iflytek.elpmobile.pocket.ui.widget.textspan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * 文字标签：在背景图上居中画文字，高度固定，左右可留空
 */
public class TextTagSpan extends ReplacementSpan {

    private final Context context;
    private final int height;
    private int leftMargin;
    private int rightMargin;
    private int padding;
    private int textColor = 0xFF000000;
    private int textSize;
    private Drawable background;

    public TextTagSpan(Context context, int height) {
        this.context = context;
        this.height = height;
        // The default text size is half the tag height, e.g. height 40 gives 20; setTextSize
        // overrides it.
        this.textSize = height / 2;
    }

    public TextTagSpan setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public TextTagSpan setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public TextTagSpan setLeftAndRightPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public TextTagSpan setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextTagSpan setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextTagSpan setBackground(int drawableRes) {
        this.background = context.getResources().getDrawable(drawableRes);
        return this;
    }

    /**
     * Measures at the tag's own text size, then restores the shared paint so the surrounding text
     * keeps its size.
     */
    private float textWidth(Paint paint, CharSequence text, int start, int end) {
        float old = paint.getTextSize();
        paint.setTextSize(textSize);
        float w = paint.measureText(text, start, end);
        paint.setTextSize(old);
        return w;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left unchanged, so the line height comes from the surrounding text. Example:
        // margins 4 and 4, padding 6 and text 30 wide give 4 + 30 + 12 + 4 = 50.
        return (int) (leftMargin + textWidth(paint, text, start, end) + padding * 2 + rightMargin);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        x += leftMargin;
        int width = (int) (textWidth(paint, text, start, end) + padding * 2);
        // The box is centered on the middle of the line, extending height/2 above and below it,
        // whatever the line height is.
        int centerY = (top + bottom) / 2;
        int tagTop = centerY - height / 2;
        if (background != null) {
            background.setBounds((int) x, tagTop, (int) x + width, tagTop + height);
            background.draw(canvas);
        }
        float oldSize = paint.getTextSize();
        int oldColor = paint.getColor();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their average sets the baseline
        // that centers the glyphs on centerY.
        canvas.drawText(text, start, end, x + padding, centerY - (metrics.ascent + metrics.descent) / 2, paint);
        // The paint is shared with the rest of the text, so its size and color are put back.
        paint.setTextSize(oldSize);
        paint.setColor(oldColor);
    }
}
