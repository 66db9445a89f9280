/*
 * Draws a filled circle with a ring behind the normal text of a TextView. onMeasure forces a
 * square no larger than the smaller offered size. onDraw paints an outer circle in the border
 * color, then an inner circle in the background color shrunk by borderWidth, then lets the text
 * draw on top. The three values come from StuCircleTextView attributes or the field defaults, and
 * each setter repaints.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.iflytek.app_student.R;

/**
 *
 * 加入了边框背景色的  圆形的TextView
 *
 */
public class CircleTextView extends AppCompatTextView {

    private Paint paint;
    //背景颜色
    private int   backgroundColor       = Color.parseColor("#00CC56");
    //边界颜色
    private int   borderBackgroundColor = Color.parseColor("#3300CC56");
    //边界宽度
    private int   borderWidth           = 5;

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: offered 120 by 80, the view becomes 80 by 80. super.onMeasure still runs first
        // so the TextView's own measuring is done before its result is replaced.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize
                (heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size, size);
    }


    private void readAttributes(AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Without attributes, as from the one-argument constructor, the field initializers stay in
        // effect, including a 5 pixel border instead of the 2dp attribute default.
        if (attrs != null) {
            TypedArray t = this.getContext().obtainStyledAttributes(attrs, R.styleable
                    .StuCircleTextView);
            borderWidth = t.getDimensionPixelSize(R.styleable.StuCircleTextView_border_width, (int)
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources()
                            .getDisplayMetrics()));//默认2dp
            //默认颜色#CC00CC56
            borderBackgroundColor= t.getColor(R.styleable.StuCircleTextView_border_background_color, Color.parseColor
                    ("#CC00CC56"));
            //默认颜色#00CC56
            backgroundColor = t.getColor(R.styleable.StuCircleTextView_background_color, Color.parseColor("#00CC56"));
            t.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(borderBackgroundColor);
        // 画边框圆
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, Math.max(this.getWidth(), this.getHeight()) / 2, paint);
        paint.setColor(backgroundColor);
        // 画背景圆，半径减去边框宽度
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, Math.max(this.getWidth(), this.getHeight()) / 2 - borderWidth, paint);
        super.onDraw(canvas);
    }


    /**
     * 背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Only the inner circle color is stored; super is not called, so the View's own background
        // stays as it was.
        this.backgroundColor = color;
        postInvalidate();
    }

    /**
     * 边框背景颜色
     */
    public void setBorderBackgroundColor(int color) {
        this.borderBackgroundColor = color;
        postInvalidate();
    }

    /**
     * 边框宽度
     */
    public void setBorderWidth(int width) {
        borderWidth = width;
        postInvalidate();
    }
}
