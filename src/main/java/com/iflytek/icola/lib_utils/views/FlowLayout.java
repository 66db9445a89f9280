/*
 * ViewGroup that lays its children left to right and wraps to a new row when the next child does
 * not fit. A row is never wider than mMaxWidth when that is set (> 0), else than the width given.
 */
package com.iflytek.icola.lib_utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    /** 每行最大宽度，0 表示由父布局决定 */
    protected int mMaxWidth = 0;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Row width inside the padding: the spec size, or unlimited for UNSPECIFIED, then capped by
     * mMaxWidth when that is set. For example, EXACTLY 500 with mMaxWidth 400 and padding 10 + 10
     * gives 380. UNSPECIFIED with mMaxWidth 0 never wraps.
     */
    private int rowLimit(int widthMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int limit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : size;
        if (mMaxWidth > 0) {
            limit = Math.min(limit, mMaxWidth);
        }
        return limit - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int limit = rowLimit(widthMeasureSpec);
        int rowWidth = 0;
        int rowHeight = 0;
        int maxRowWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and never start a row.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against the parent's full specs, not against limit, so one
            // child can be wider than a row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds a child, so an oversize child gets a row of
            // its own rather than leaving an empty row. For example, with limit 300 and widths
            // 120, 120, 120, the third child reaches 360 and starts row 2.
            if (rowWidth > 0 && rowWidth + w > limit) {
                maxRowWidth = Math.max(maxRowWidth, rowWidth);
                totalHeight += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // The loop only closes a row when it wraps, so the last row is added here.
        maxRowWidth = Math.max(maxRowWidth, rowWidth);
        totalHeight += rowHeight;
        int width = maxRowWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the size at an AT_MOST spec and replaces it with an EXACTLY spec's
        // size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is this view's own width. The limit here is the right content edge, because x
        // starts at paddingLeft. Rows therefore match rowLimit when the final width equals the
        // measured spec size.
        int limit = (mMaxWidth > 0 ? Math.min(mMaxWidth, r - l) : r - l) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same wrap test as in onMeasure, so rows break at the same children when
            // the two limits agree.
            if (x > getPaddingLeft() && x + w > limit) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // The child is placed inside its margins at its measured size.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Margins need MarginLayoutParams. Rejecting other params makes the ViewGroup convert them
        // through generateLayoutParams(LayoutParams), which keeps the width and height.
        return p instanceof MarginLayoutParams;
    }
}
