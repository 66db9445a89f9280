/*
 * Wraps another page change listener. On each selection it takes the CalendarView for that page
 * and moves the shared month one step forward or back, by the direction from the previous page,
 * then forwards the event. Scroll events go straight to the wrapped listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.support.v4.view.ViewPager;

/**
 * 翻页时让对应的月历显示上一个或下一个月，再通知页面
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {

    private final CustomViewPagerAdapter<CalendarView> adapter;
    private final ViewPager.OnPageChangeListener listener;
    /** The page shown, set by CalendarViewPager when this listener is set; -1 takes the first page as a refresh. */
    int currentPage = -1;

    public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> adapter, ViewPager.OnPageChangeListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        CalendarView[] views = adapter.getAllItems();
        // Same page-to-view mapping as CustomViewPagerAdapter; e.g. page 5001 with 3 views uses
        // views[0].
        CalendarView view = views[position % views.length];
        // Moves exactly one month per selection, so a jump of several pages still shifts the month
        // by only one.
        if (currentPage >= 0 && position > currentPage) {
            view.rightSlide();
        } else if (currentPage >= 0 && position < currentPage) {
            view.leftSlide();
        } else {
            // Runs when no page is known yet or the same page is selected again; it reports the
            // month without moving it.
            view.update();
        }
        currentPage = position;
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
