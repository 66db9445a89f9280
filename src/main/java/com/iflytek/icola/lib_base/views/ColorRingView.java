/*
 * Draws a ring chart. Each value becomes a pie wedge in its own colour, thin white wedges separate
 * consecutive non-zero values, and a white disc painted over the centre turns the pie into a ring.
 * setData converts the values into angle shares, onDraw walks through them from the start angle,
 * and onSizeChanged supplies the bounds and the radius. Colours are matched to values by index,
 * which is why setDataAndColors requires both arrays to have the same length.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.app_student.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 多环图
 */
public class ColorRingView extends View {

    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private int mRingRadio = 0; //圆环外半径

    private float mRingWidth = 0; //圆环的宽度

    private int[] mRingColor = new int[]{0xFFFFC602, 0xFF27D3B5, 0xFF00B4FF, 0xFFDDDDDD}; //圆环的颜色
    /**
     * Denominator for every sweep angle; setData replaces it with the scaled sum plus the divider
     * shares.
     */
    private int mTotalPercent = 100; //总份数

    private float mStartAngle = -90; //起始角度，默认从顶端开始
    private List<Integer> mPercentList = new ArrayList<>(); //各段的份数

    /**
     * Share given to each white gap, in the same units as mPercentList.
     */
    private int dividerPercent = 0; //圆环间的空色块

    public ColorRingView(Context context) {
        super(context);
        init(context, null);
    }

    public ColorRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor calls init without attributes, so the defaults of a ring
        // width of 20 and a start angle of -90 apply.
        init(context, attrs);
    }


    public ColorRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleable.ColorRingView);
        mRingWidth = array.getDimension(AppResources.Styleable.ColorRingView_ring_width, 20);
        mStartAngle = array.getInteger(AppResources.Styleable.ColorRingView_ring_start_angle, -90);
        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF mRect = new RectF(0, 0, mViewWidth, mViewHeight);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        float currentAngle = mStartAngle;
        for (int i = 0; i < mPercentList.size(); i++) { //画圆环
            // The sweep is the value's fraction of 360 degrees, rounded to two decimals. Wedges
            // are drawn with useCenter set to true, and the centre disc hollows them out
            // afterwards.
            float sweepAngle = Math.round(mPercentList.get(i) / (float) mTotalPercent * 360 * 100) / 100f;
            mPaint.setColor(mRingColor[i % mRingColor.length]);
            canvas.drawArc(mRect, currentAngle, sweepAngle, true, mPaint);
            currentAngle += sweepAngle;
            // A gap follows a segment only if that segment is non-zero and some later segment is
            // also non-zero, so no gap appears before trailing zeros or after the last non-zero
            // value.
            if (mPercentList.get(i) != 0 && checkNextIsNoneZero(i)) {
                sweepAngle = Math.round(dividerPercent / (float) mTotalPercent * 360 * 100) / 100f;
                mPaint.setColor(0xFFFFFFFF);
                canvas.drawArc(mRect, currentAngle, sweepAngle, true, mPaint);
                currentAngle += sweepAngle;
            }
        }

        mPaint.setColor(0xFFFFFFFF);
        // The inner disc radius is the outer radius minus the ring width; both come from the view
        // width, and the pie rect fills the whole view.
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mRingRadio - mRingWidth, mPaint); //画内部白色区域
    }


    private boolean checkNextIsNoneZero(int index) {
        boolean result = false;
        for (int i = index + 1; i < mPercentList.size(); i++) {
            if (mPercentList.get(i) > 0) {
                result = true;
                break;
            }
        }
        return result;
    }


    //根据百分比和对应颜色设置
    public void setDataAndColors(int[] percents, int[] colors) {
        if (percents != null && colors != null && percents.length == colors.length) {
            mRingColor = colors;
            setData(percents);
        }
    }

    //根据各段数值设置数据
    public void setData(int... percents) {
        mPercentList.clear();
        mTotalPercent = 0;

        int count = 0;

        for (int per : percents) {
            // Multiplying each value by 360, and later dividing the total by 360, makes each gap
            // share equal to the raw sum, which is about one degree. Example: values 1 and 1
            // become 360 each, the total is 720, the gap share is 2 and the total grows to 724;
            // each segment then sweeps 179.01 degrees and the single gap 0.99.
            per = per * 360;
            mPercentList.add(per);
            mTotalPercent += per;

            if (per > 0) {
                count++;
            }
        }

        dividerPercent = mTotalPercent / 360;
        if (count > 1) {
            // One gap share is reserved for each non-zero segment, but onDraw paints gaps only
            // between segments. With two segments, one gap's worth of angle (0.99 in the example)
            // stays unpainted after the last wedge.
            mTotalPercent += dividerPercent * count; //每个非零段各添加一条间隔
        }

        // postInvalidate allows this to be called from threads other than the UI thread.
        postInvalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewWidth = w;
        mViewHeight = h;
        mRingRadio = w / 2; //半径
        if (mPercentList != null && mPercentList.size() > 0) {
            // A redraw is requested only after data has been set.
            postInvalidate();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
