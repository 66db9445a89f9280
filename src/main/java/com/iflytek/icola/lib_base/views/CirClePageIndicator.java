/*
 * Draws a row of page markers in which every page except the current one is a filled circle and
 * the current page is a wider rounded bar. Sizes and colours come from XML attributes read once in
 * init. setPageCount triggers a new measure pass, while setCurrentPage only triggers a redraw.
 * onMeasure sizes the row from the same radius, bar width and gap that onDraw steps through, so
 * the two must change together. Call setPageCount before setCurrentPage, because the page index is
 * clamped to the page count known at that moment.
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

public class CirClePageIndicator extends View {

    /**
     * One paint is reused for every shape; only its colour changes from page to page.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mCircleRadius; //圆点的半径
    private float mRectWidth; //矩形的宽度
    private float mCircleInterval; //一个实心圆与矩形间隔
    private int mPageCount; //总页数
    private int mCurrentPageIndex; //当前焦点页索引
    private int mCircleColor; //正常圆的颜色
    private int mSelectedCircleColor; //代表当前页的颜色

    //构造器
    public CirClePageIndicator(Context context) {
        super(context);
        // With no attributes, the radius, bar width, gap and both colours keep 0, and no setter
        // changes them afterwards.
        init(context, null);
    }

    public CirClePageIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public CirClePageIndicator(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        mPaint.setStyle(Paint.Style.FILL);
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, AppResources.Styleable.CirclePageIndicator, 0, 0);
            mPageCount = a.getInt(AppResources.Styleable.CirclePageIndicator_page_count, 0);
            mCircleRadius = a.getDimension(AppResources.Styleable.CirclePageIndicator_circle_radius, 0);
            mRectWidth = a.getDimension(AppResources.Styleable.CirclePageIndicator_rect_width, 0);
            // The radius is read first so it can serve as the default gap: without
            // circle_interval, the gap equals one diameter.
            mCircleInterval = a.getDimension(AppResources.Styleable.CirclePageIndicator_circle_interval, mCircleRadius * 2);
            mCircleColor = a.getColor(AppResources.Styleable.CirclePageIndicator_circle_color, 0); //0代表默认是透明色
            mSelectedCircleColor = a.getColor(AppResources.Styleable.CirclePageIndicator_circle_selected_color, 0);
            a.recycle();
        }
    }

    public void setPageCount(int pageCount) {
        setPageCount(pageCount, true);
    }

    public void setPageCount(int pageCount, boolean visible) {
        mPageCount = pageCount;
        requestLayout();
        if (visible) {
            // INVISIBLE rather than GONE, so a row of zero or one page still keeps its measured
            // space; pass visible=false to leave visibility to the caller.
            setVisibility(mPageCount <= 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    //绘制
    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageCount > 0) {
            //先把边界页设置正确
            if (mCurrentPageIndex >= mPageCount) {
                mCurrentPageIndex = mPageCount - 1;
            }
            if (mCurrentPageIndex < 0) {
                mCurrentPageIndex = 0;
            }
            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            // cx is the centre of the next circle; the current page's bar starts at cx - radius,
            // so its left edge sits where a circle would begin.
            float cx = paddingLeft + mCircleRadius;
            float cy = paddingTop + mCircleRadius;
            //依次绘制：当前页画圆角矩形，其余页画实心圆
            for (int i = 0; i < mPageCount; i++) {
                mPaint.setColor(i == mCurrentPageIndex ? mSelectedCircleColor : mCircleColor);
                if (i == mCurrentPageIndex) {
                    RectF mRectF = new RectF(cx - mCircleRadius, paddingTop, cx + mRectWidth, paddingTop + mCircleRadius * 2);
                    canvas.drawRoundRect(mRectF, mCircleRadius, mCircleRadius, mPaint);
                    // Moves past the bar, which spans radius + bar width, then one gap, then one
                    // radius to the next centre. Example: radius 4, bar 12, gap 8, three pages,
                    // page 1 current: the circle is centred at 4, the bar runs from 16 to 32, the
                    // next circle is centred at 44, and the content ends at 48.
                    cx = cx + mRectWidth + mCircleInterval + mCircleRadius;
                } else {
                    canvas.drawCircle(cx, cy, mCircleRadius, mPaint);
                    cx = cx + mCircleRadius * 2 + mCircleInterval;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
    }

    private int measureLong(int measureSpec) {
        int result = 0;
        //获取模式和宽度
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) { //match_parent等明确指定大小的布局参数
            result = specSize;
        } else {
            // Counts every page as a full circle, adds the bar and the gaps, and adds 1 for
            // truncation. The example above gives 53 before padding, against 48 actually drawn.
            result = (int) ((mPageCount * 2 * mCircleRadius) + mRectWidth + getPaddingLeft() + getPaddingRight() + (mPageCount > 1 ? ((mPageCount - 1) * mCircleInterval) : 0.0f) + 1);
            if (specMode == MeasureSpec.AT_MOST) { //wrap_content指定
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureShort(int measureSpec) {
        int result = 0;
        //获取模式和高度
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) { //match_parent等明确指定大小的布局参数
            result = specSize;
        } else {
            // Height is one diameter plus vertical padding, plus 1 for truncation; the bar uses
            // the same height as a circle.
            result = (int) (2 * mCircleRadius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) { //wrap_content指定
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    //设置当前页
    public void setCurrentPage(int currentPage) {
        if (currentPage < 0) {
            currentPage = 0;
        }
        // With mPageCount at 0 this stores -1; onDraw draws nothing for 0 pages and clamps the
        // index again once pages exist.
        mCurrentPageIndex = currentPage >= mPageCount ? mPageCount - 1 : currentPage;
        invalidate();
    }
}
