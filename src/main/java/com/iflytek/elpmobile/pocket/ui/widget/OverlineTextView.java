/*
 * A TextView that paints a filled, rounded bar across its full width before drawing its text. The
 * bar's bottom edge sits at the baseline plus the descent of this class's own paint. Colour and
 * thickness come from styled attributes, defaulting to the view's default text colour and 1 pixel.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 *===========
 * Des: 在原textview基础上，上方加入了一个装饰横线
 */
public class OverlineTextView extends TextView {

    /**
     * One Paint is reused for every draw instead of being allocated in each onDraw.
     */
    private final Paint paint = new Paint();

    // 横线的颜色
    private int overlineColor;
    // 横线的高度
    private int overlineHeight = 0;

    public OverlineTextView(Context context) {
        this(context, null);
    }

    public OverlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, PocketResources.Styleable.OverlineTextView);

        // The fallback colour is the text colour at construction time; later setTextColor calls do
        // not change it.
        overlineColor = ta.getColor(PocketResources.Styleable.OverlineTextView_overline_color, getTextColors().getDefaultColor());
        overlineHeight = ta.getDimensionPixelSize(PocketResources.Styleable.OverlineTextView_overline_height, 1);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(overlineColor);
        // These metrics come from the separate paint, whose text size is never set, so the descent
        // does not follow this view's text size.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float basePos = getBaseline() + fontMetrics.descent;

        // The bar covers overlineHeight pixels that end at basePos; for example, baseline 40,
        // descent 9 and height 2 give top 47 and bottom 49, with the float cut down to an int.
        int top = (int) basePos - overlineHeight;
        int bottom = (int) basePos;
        int right = getWidth();
        int left = 0;
        Rect line = new Rect(left, top, right, bottom);
        // The corner radius is half the height under integer division; for example, a height of 3
        // gives a radius of 1, and a height of 1 gives 0, which means square corners.
        canvas.drawRoundRect(new RectF(line), overlineHeight / 2, overlineHeight / 2, paint);

        // The text is drawn after the bar, so the text paints over it.
        super.onDraw(canvas);
    }
}
