/*
 * Pages of views with a title each (one catalogue tree per book).
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages are a fixed list of views built in advance. titles is indexed in parallel with views,
 * so it needs at least as many entries as views, or getPageTitle fails for the later pages.
 */
public class StudyViewPageAdapter extends PagerAdapter {

    private final List<String> titles;
    private final List<? extends View> views;

    public StudyViewPageAdapter(List<String> titles, List<? extends View> views) {
        this.titles = titles;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so comparing by identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same view object is added here and removed in destroyItem. It must not still have
        // another parent when added, because Android's addView rejects a child that already has
        // one.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
