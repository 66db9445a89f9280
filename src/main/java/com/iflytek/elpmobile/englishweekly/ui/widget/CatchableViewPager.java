/*
 * Wraps both ViewPager touch entry points so that an IllegalArgumentException thrown by the
 * superclass ends the handling of that single event instead of propagating.
 */
package com.iflytek.elpmobile.englishweekly.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 吞掉多指触摸时 ViewPager 抛出的 IllegalArgumentException（pointerIndex out of range）
 */
public class CatchableViewPager extends ViewPager {

    public CatchableViewPager(Context context) {
        super(context);
    }

    public CatchableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the event is neither intercepted nor consumed, as if the pager had
            // ignored it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
