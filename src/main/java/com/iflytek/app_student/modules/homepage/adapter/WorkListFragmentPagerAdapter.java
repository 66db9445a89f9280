/*
 * Two-page adapter for the work list, where each page is a WorkListFragment built with the current
 * subject code. It keeps references to its fragments so that setSubjectCode can push a new subject
 * into them. Pages that have a view reload through setFilter. Pages without a view get the new
 * code written into their arguments.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.app_student.modules.homepage.fragment.WorkListFragment;

/**
 * 作业页的两个列表：未完成（0）、已完成（1），按当前科目筛选
 */
public class WorkListFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 2;

    /**
     * Filled by both getItem and instantiateItem, so fragments the FragmentManager restores
     * without calling getItem are still tracked.
     */
    private final WorkListFragment[] fragments = new WorkListFragment[PAGE_COUNT];
    private String subjectCode;

    public WorkListFragmentPagerAdapter(FragmentManager fm, String subjectCode) {
        super(fm);
        this.subjectCode = subjectCode;
    }

    @Override
    public Fragment getItem(int position) {
        // Each new fragment is built with the subject code current at the moment it is created.
        fragments[position] = WorkListFragment.newInstance(position, subjectCode, position);
        return fragments[position];
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        fragments[position] = (WorkListFragment) item;
        return item;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * 切换科目：已显示的列表按新科目重新加载
     */
    public void setSubjectCode(String subjectCode) {
        // Stored first so that pages created later pick up the new code through getItem.
        this.subjectCode = subjectCode;
        for (int i = 0; i < PAGE_COUNT; i++) {
            WorkListFragment fragment = fragments[i];
            if (fragment != null && fragment.getView() != null) {
                fragment.setFilter(subjectCode, i);
            } else if (fragment != null && fragment.getArguments() != null) {
                // A fragment without a view reads its arguments later, so updating the saved code
                // is enough. A null slot is a page that has not been created yet.
                fragment.getArguments().putString("subjectCode", subjectCode);
            }
        }
    }
}
