/*
 * Supplies two list pages, the time page and the subject page. Both are built once in the
 * constructor and kept in an array so the list page can reach them through getFragment.
 */
package com.iflytek.elpmobile.study.errorbook.download.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.elpmobile.study.errorbook.download.fragment.ErrorBookDownloadListFragment;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

/**
 * 下载列表的两页：按时间、按科目
 */
public class ErrorBookDownloadViewpagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"时间", "科目"};

    /**
     * Sized from TITLES, so the titles, the fragments and getCount always line up.
     */
    private final ErrorBookDownloadListFragment[] fragments = new ErrorBookDownloadListFragment[TITLES.length];

    public ErrorBookDownloadViewpagerAdapter(FragmentManager fm, ArrayList<ErrorBookItemInfo> items) {
        super(fm);
        for (int i = 0; i < TITLES.length; i++) {
            ErrorBookDownloadListFragment fragment = new ErrorBookDownloadListFragment();
            Bundle args = new Bundle();
            // Only the first page gets the time-sort flag set to true; the second gets false.
            args.putBoolean(ErrorBookDownloadListFragment.SORT_BY_TIME_KEY, i == 0);
            // Both pages receive the same list object in their arguments.
            args.putParcelableArrayList(ErrorBookDownloadListFragment.DOWNLOAD_LIST_KEY, items);
            fragment.setArguments(args);
            fragments[i] = fragment;
        }
    }

    public ErrorBookDownloadListFragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance rather than a new one, so getFragment and the pager refer
        // to the same fragment.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
