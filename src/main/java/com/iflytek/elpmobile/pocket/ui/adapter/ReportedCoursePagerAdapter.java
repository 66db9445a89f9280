/*
 * Pager for enrolled-course tabs. It has one ReportedCourseFragment page per tab and takes each
 * page title from its tab. setTabList copies the given tabs, treats null as empty and refreshes
 * the pager at once.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.pocket.ui.fragment.ReportedCourseFragment;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 已报名课程的标签页
 */
public class ReportedCoursePagerAdapter extends FragmentStatePagerAdapter {

    private final List<ReportedCourseTab> tabs = new ArrayList<>();

    public ReportedCoursePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public void setTabList(List<ReportedCourseTab> tabList) {
        tabs.clear();
        if (tabList != null) {
            tabs.addAll(tabList);
        }
        // Together with POSITION_NONE below, this call rebuilds every page from the new tab list.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return ReportedCourseFragment.newInstance(tabs.get(position));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
