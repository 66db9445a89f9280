/*
 * The pages of the hub: the fragments it was given, titled by the matching strings. Its pages leave
 * the fragment manager when it is replaced, so the adapter of a rebuilt hub shows its own.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.framework.ui.base.BaseFragment;

import java.util.List;

public class ZhixuebaoWholeAdapter extends FragmentStatePagerAdapter {

    private final List<BaseFragment> mFragments;
    private final String[] mTitles;

    public ZhixuebaoWholeAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    public List<BaseFragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
