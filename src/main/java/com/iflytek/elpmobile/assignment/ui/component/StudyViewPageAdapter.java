/*
 * Shows a fixed list of CategoryTreeView pages, one per subject, in a ViewPager.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 学习中心每个科目一页目录树
 */
public class StudyViewPageAdapter extends PagerAdapter {

    /**
     * The caller's list is held by reference; after the caller changes it, notifyDataSetChanged
     * must be called before the pager sees the new count.
     */
    private final List<CategoryTreeView> pages;

    public StudyViewPageAdapter(Context context, List<CategoryTreeView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view serves as its own key, because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
