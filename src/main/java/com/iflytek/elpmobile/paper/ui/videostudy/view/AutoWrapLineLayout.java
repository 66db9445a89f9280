/*
 * Lays its children out left to right, starting a new line when one is full. In fill mode 1 the
 * children of a line share its whole width.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A line ends when the next child would pass the right padding. fillMode 1 spreads a line's
 * leftover width over its children; any other value, including the default 0, leaves each child at
 * its measured width.
 */
public class AutoWrapLineLayout extends ViewGroup {

    private int fillMode;

    public AutoWrapLineLayout(Context context) {
        super(context);
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
        // The new mode only changes child widths in onLayout, so a layout pass is requested for it
        // to take effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child may take up to the full spec width, and its height is left unlimited.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > left padding test keeps a child wider than the space on the line it starts.
            // Without it, an empty line would be closed before the child was placed.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the sum of the line heights plus padding. Example: width 300, no padding,
        // three children 120 wide and 40 high. The third does not fit (240 + 120 > 300), so there
        // are two lines and the height is 80.
        setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int start = 0;
        int y = getPaddingTop();
        while (start < getChildCount()) {
            int used = 0;
            int end = start;
            int lineHeight = 0;
            // end == start puts at least one child on every line, the same rule onMeasure uses.
            while (end < getChildCount() && (end == start || used + getChildAt(end).getMeasuredWidth() <= width)) {
                used += getChildAt(end).getMeasuredWidth();
                lineHeight = Math.max(lineHeight, getChildAt(end).getMeasuredHeight());
                end++;
            }
            // Leftover width is split evenly, and the remainder of the integer division stays at
            // the right. Example: width 300, two children using 240 gives 30 more each. A lone
            // child wider than the line gets a negative extra, which lays it out exactly at the
            // line width.
            int extra = fillMode == 1 ? (width - used) / (end - start) : 0;
            int x = getPaddingLeft();
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth() + extra;
                child.layout(x, y, x + w, y + child.getMeasuredHeight());
                x += w;
            }
            y += lineHeight;
            start = end;
        }
    }
}
