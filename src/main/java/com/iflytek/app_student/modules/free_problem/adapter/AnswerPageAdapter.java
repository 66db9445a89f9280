/*
 * Hands a ViewPager a fixed list of fragments, one page per small question of a question report;
 * the page count and the content of each page both come straight from the list passed in.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import java.util.List;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;


/**
 * 题目报告：每道小题一页
 */
public class AnswerPageAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is kept by reference, not copied, and its order is the page order.
     */
    private final List<BaseMvpFragment> fragments;

    public AnswerPageAdapter(FragmentManager fm, List<BaseMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is attached yet;
        // a position outside the list throws from List.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
