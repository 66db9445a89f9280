/*
 * Pager adapter that shows one caller-supplied fragment per subject, with the subject's name as
 * the page title. The page count follows the fragment list, while titles index the subject list,
 * so both lists must have the same length and order.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.app_student.modules.study_situation.model.SubjectModel;

import java.util.List;

/**
 * 每个科目一页作业列表，页标题为科目名称
 */
public class StuWorkListFragmentAdapter extends FragmentPagerAdapter {

    private final List<SubjectModel> subjects;
    private final List<Fragment> fragments;

    public StuWorkListFragmentAdapter(FragmentManager fm, List<SubjectModel> subjects, List<Fragment> fragments) {
        super(fm);
        this.subjects = subjects;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for this only when no fragment is attached for the position
        // yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).getSubjectName();
    }
}
