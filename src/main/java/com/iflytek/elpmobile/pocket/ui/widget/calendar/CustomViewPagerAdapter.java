/*
 * Presents a fixed array of views as 10000 pages, page n showing views[n % views.length], so a few
 * views are reused as the pager scrolls.
 */
package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限翻页：第position页使用views[position % views.length]
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {

    private final V[] views;

    public CustomViewPagerAdapter(V[] views) {
        this.views = views;
    }

    public V[] getAllItems() {
        return views;
    }

    @Override
    public int getCount() {
        // Fixed page count, so paging stops at pages 0 and 9999.
        return 10000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = views[position % views.length];
        // A reused view may still be attached for another page, so it is detached before being
        // added again; for the same reason destroyItem leaves it in place.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 视图循环使用，由instantiateItem移除
    }
}
