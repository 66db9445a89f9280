/*
 * Text view that paints a filled rounded bar under its text. The bar's color, thickness and
 * distance from the bottom edge come from XML attributes, and every setPadding call adds the bar's
 * thickness to the bottom padding to make room for it.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.iflytek.elpmobile.framework.AppResources;

public class UnderlineTextView extends AppCompatTextView {
    /**
     * Reused across draws, so onDraw only allocates the rectangle.
     */
    private final Paint paint = new Paint();

    private int underlineColor;

    private int underlineHeight = 0;

    private int underlineOffset;

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    /**
     * Attributes are read only in this constructor. The one-argument form reaches it with null
     * attrs and so gets the defaults, while calling the three-argument form directly skips it and
     * leaves color, height and offset all 0.
     */
    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppResources.StyleableRes.UnderlineTextView);
        // If the attribute is missing, the bar takes the text's default color.
        underlineColor = typedArray.getColor(
                AppResources.StyleableRes.UnderlineTextView_underline_color,
                getTextColors().getDefaultColor());
        // Defaults to 2dp, which is 6 px at density 3.0; the result is truncated to int.
        underlineHeight = (int) typedArray.getDimension(
                AppResources.StyleableRes.UnderlineTextView_underline_height, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()));
        underlineOffset = (int) typedArray.getDimension(
                AppResources.StyleableRes.UnderlineTextView_underline_offset_height, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()));
        typedArray.recycle();
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // A call made before the attributes are read adds 0, because underlineHeight is still 0
        // then; the constructor sets the padding again once the height is read.
        super.setPadding(left, top, right, bottom + underlineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(underlineColor);
        RectF rf = new RectF();
        rf.left = 0;
        rf.right = getWidth();
        // With a view height of 100, an underline of 6 and an offset of 6, the bar spans from y 88
        // to y 94.
        rf.top = getHeight() - underlineHeight - underlineOffset;
        rf.bottom = getHeight() - underlineOffset;
        canvas.drawRoundRect(rf, 5, 5, paint);
        // The bar is drawn before the text, so the text paints over it.
        super.onDraw(canvas);
    }
}
