/*
 * Limits paging to a window around the first page passed to setCurrentItem. clamp records that
 * item as centerPage and forces later items into centerPage-leftLimit..centerPage+rightLimit. A
 * swipe that settles outside the window is pulled back in onPageScrolled. A
 * CalendarViewPagerLisenter set as the page listener receives the current page as its starting
 * point.
 */
package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 月历翻页：以第一次设置的页为中心，左右各最多翻limit页
 */
public class CalendarViewPager extends ViewPager {

    private int leftLimit = Integer.MAX_VALUE;
    private int rightLimit = Integer.MAX_VALUE;
    private int centerPage = -1;

    public CalendarViewPager(Context context) {
        super(context);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimit(int leftLimit, int rightLimit) {
        this.leftLimit = leftLimit;
        this.rightLimit = rightLimit;
    }

    private int clamp(int item) {
        if (centerPage < 0) {
            centerPage = item;
        }
        // E.g. centerPage 5000 with leftLimit 12 and rightLimit 0 allows 4988..5000, so 5003
        // becomes 5000 and 4980 becomes 4988.
        return Math.max(centerPage - leftLimit, Math.min(centerPage + rightLimit, item));
    }

    /** A CalendarViewPagerLisenter counts its slides from the page shown when it is set. */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (listener instanceof CalendarViewPagerLisenter) {
            ((CalendarViewPagerLisenter) listener).currentPage = getCurrentItem();
        }
        super.setOnPageChangeListener(listener);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(clamp(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(clamp(item), smoothScroll);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // Once a scroll settles (offset 0) on a page outside the window, setCurrentItem clamps it
        // and smooth-scrolls back to the nearest allowed page.
        if (offset == 0 && centerPage >= 0 && clamp(position) != position) {
            setCurrentItem(position, true);
        }
    }
}
