/*
 * Stand-in for simplifyspan (cn.iwgang.simplifyspan, a rich-text builder that is not served): text
 * drawn as a label, on a rounded background with an optional border.
 */
package cn.iwgang.simplifyspan.unit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import java.util.ArrayList;
import java.util.List;

public class SpecialLabelUnit extends BaseSpecialUnit {

    private final int textColor;
    private final float textSizePx;
    private final int bgColor;
    private float radius;
    private int padding;
    private boolean border;
    private int borderColor;
    private float borderWidth;

    public SpecialLabelUnit(String text, int textColor, float textSizePx, int bgColor) {
        super(text);
        this.textColor = textColor;
        this.textSizePx = textSizePx;
        this.bgColor = bgColor;
    }

    public SpecialLabelUnit setLabelBgRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public SpecialLabelUnit setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Vertical alignment within the line (2: centre). */
    public SpecialLabelUnit setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SpecialLabelUnit showBorder(int color, float width) {
        this.border = true;
        this.borderColor = color;
        this.borderWidth = width;
        return this;
    }

    @Override
    public List<Object> createSpans() {
        List<Object> spans = new ArrayList<Object>();
        spans.add(new LabelSpan());
        return spans;
    }

    private class LabelSpan extends ReplacementSpan {

        @Override
        public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
            Paint p = new Paint(paint);
            p.setTextSize(textSizePx);
            return Math.round(p.measureText(text) + padding * 2 + borderWidth * 2);
        }

        @Override
        public void draw(Canvas canvas, CharSequence t, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            Paint p = new Paint(paint);
            p.setTextSize(textSizePx);
            float width = p.measureText(text) + padding * 2 + borderWidth * 2;
            Paint.FontMetrics fm = p.getFontMetrics();
            float height = fm.descent - fm.ascent + padding;
            // The label is always centred between the line's top and bottom: the gravity stored by
            // setGravity is never read in this stub, unlike simplifyspan, where the label is
            // aligned by that gravity.
            float centerY = (top + bottom) / 2f;
            RectF rect = new RectF(x, centerY - height / 2, x + width, centerY + height / 2);
            p.setStyle(Paint.Style.FILL);
            p.setColor(bgColor);
            canvas.drawRoundRect(rect, radius, radius, p);
            if (border) {
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(borderWidth);
                p.setColor(borderColor);
                canvas.drawRoundRect(rect, radius, radius, p);
            }
            p.setStyle(Paint.Style.FILL);
            p.setColor(textColor);
            canvas.drawText(text, x + padding + borderWidth, centerY - (fm.ascent + fm.descent) / 2, p);
        }
    }
}
